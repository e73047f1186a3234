/*
 * Runs the main screen: four tab fragments in a pager switched through a bottom bar, some startup
 * work, and an exit flow tied to ads. initData builds the pages and initListener wires the bar.
 * The startup work waits for onPermissionsGranted, which runs loadAppData: it counts launches,
 * gathers device data, builds the presenter and sends the channel, update and customer requests.
 * When handleDoubleBackExit allows leaving, non-VIP users go through AdvertRecord. Its callbacks
 * then show, dismiss or close the quit dialog held in the shared dialog field, and some of them
 * finish the activity.
 */
package apache.rio.pets.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import apache.rio.kluas_base.base.BaseFragment;
import apache.rio.kluas_base.bean.response.Res_ServerCustomer;
import apache.rio.pets.R;
import apache.rio.pets.adapter.MainTabAdapter;
import apache.rio.pets.base.RootNoPermissionActivity;
import apache.rio.pets.bean.BaseEntity;
import apache.rio.pets.ui.fragment.CatSoundFragment;
import apache.rio.pets.ui.fragment.DogSoundFragment;
import apache.rio.pets.ui.fragment.MineFragment;
import apache.rio.pets.ui.fragment.TwoFragment;

import prefs.UserPrefs;
import lib.core.net.http.api.ApiRequest;
import lib.core.net.http.observer.BaseObserver;
import lib.core.presenter.AppPresenter;
import lib.core.presenter.view.AppView;

import butterknife.BindView;

import cn.devices.get.common.DevicesTool;

import com.common.bottomBarLayout.BottomBarItem;
import com.common.bottomBarLayout.BottomBarLayout;
import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.NiceDialog;
import com.common.nicedialog.TipMessageDialog;
import com.common.nicedialog.ViewConvertListener;
import com.common.widget.viewpager.CustomViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.advert.core.AdvertRecord;
import app.advert.core.callback.AdCallback;
import dialogs.DialogViewHolder;
import dialogs.OnDialogClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the four bottom-bar tabs. The network and presenter work in loadAppData starts only after
 * onPermissionsGranted; if permissions are denied, the activity finishes.
 */
public class MainActivity extends RootNoPermissionActivity implements AppView, AdCallback {
    public static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.it_vp)
    public CustomViewPager itVp;
    @BindView(R.id.bottom_bar)
    public BottomBarLayout mBottomBarLayout;
    /**
     * Holds the quit dialog built by showQuitDialog, so that dismissDialog can close it when
     * called from the ad callbacks; it stays null until an ad first becomes ready.
     */
    public BaseNiceDialog dialog;
    /**
     * Created only in loadAppData, after permissions are granted, so it is null before then;
     * reportChannel, checkUpdate and the update dialog's button all call into it.
     */
    public AppPresenter presenter;

    public List<BaseFragment> fragments;
    public MainTabAdapter tabAdapter;
    public int index = 0;

    public String aesKey = "aes_key";

    private void checkIntentExtras() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) return;
    }

    private void initDevices() {
        DevicesTool deviceInstance = DevicesTool.getInstance(activity);
        String tag = "maogou05";
        deviceInstance.gather(tag);

        LogUtils.d(TAG, "get params ");
    }

    private void loadCustomerInfo(){
        ApiRequest.getCustomerInfo(new BaseObserver<BaseEntity<Res_ServerCustomer>>() {

            @Override
            public void onNext(BaseEntity<Res_ServerCustomer> res_serverCustomerBaseEntity) {
                if (res_serverCustomerBaseEntity.isSuccess()){
                    Res_ServerCustomer data = res_serverCustomerBaseEntity.getData();
                    if(data!=null) {
                        // Only a success response with non-null data overwrites the cached string;
                        // any other response leaves the earlier stored value in place.
                        UserPrefs.putValue(MainActivity.this.activity, "customer_info", data.toString());
                    }
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void reportChannel() {
        // The channel name comes from a string resource, the same value checkUpdate sends.
        presenter.reportChannel(getResources().getString(R.string.channel));
    }

    private void incrementLaunchCount(){
        // Reads the stored count with a default of 0 and unboxes it, so the first launch stores 1
        // and the tenth stores 10; a stored value that is not an Integer would make the cast fail.
        int launchCount = (Integer) UserPrefs.getValue(this, "LAUNCH_NUM", 0);
        UserPrefs.putValue(this, "LAUNCH_NUM", launchCount + 1);
    }

    /**
     * Order matters. The presenter must be built before reportChannel and checkUpdate, which
     * call into it. Moving them above its construction throws a NullPointerException.
     */
    private void loadAppData() {
        incrementLaunchCount();
        checkNetworkAndTip();
        initDevices();
        presenter = new AppPresenter(this,false,this);
        //渠道上报
        reportChannel();
        checkUpdate();
        loadCustomerInfo();
    }

    private void checkUpdate(){
        presenter.checkUpdate(getResources().getString(R.string.channel));
    }

    /**
     * The base activity requests these permissions. Granting them runs loadAppData and denying them
     * closes the screen.
     */
    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.VIBRATE,
                Manifest.permission.RECORD_AUDIO
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        // List order is the page order, so the bottom bar's positions 0 to 3 map to these four
        // fragments in the order added.
        fragments = new ArrayList<>();
        fragments.add(new CatSoundFragment());
        fragments.add(new DogSoundFragment());
        fragments.add(new TwoFragment());
        fragments.add(new MineFragment());
        tabAdapter = new MainTabAdapter(fragments, getSupportFragmentManager());
        itVp.setAdapter(tabAdapter);
        // A limit equal to the page count, here 4, keeps every tab fragment alive while switching,
        // so no tab is rebuilt.
        itVp.setOffscreenPageLimit(fragments.size());
        itVp.setCanScroll(false);
        mBottomBarLayout.setViewPager(itVp);
        checkIntentExtras();
    }

    @Override
    public void initListener() {
        // The first tab is selected before the listener is attached below, so this selection
        // cannot reach onItemSelected.
        itVp.setCurrentItem(0, true);
        mBottomBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
                // Whatever position is chosen, only the first item's selected icon is set.
                mBottomBarLayout.getBottomItem(0).setSelectedIcon(R.mipmap.home_tab_icon_home_pre);
            }
        });
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        // The startup work is started only from here, so none of loadAppData runs while
        // permissions are pending or after they are denied.
        loadAppData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    /**
     * The normal back press runs only when handleDoubleBackExit returns true and cached user info
     * exists. Without cached info, the press goes to AdvertRecord's showAd with this activity as
     * the listener.
     */
    @Override
    public void onBackPressed() {
        if(handleDoubleBackExit()){
            if(!hasCachedUserInfo()){
                // This activity is passed as the AdCallback, so what happens next is driven by
                // onAdReady, onAdHidden, onAdClosed or onAdFailed.
                AdvertRecord.getInstance().showAd(this,true,this);
            }else{
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean hasCachedUserInfo() {
        // The check is the VIP flag, so VIP users leave directly through super.onBackPressed and
        // all others go through the ad flow.
        return UserPrefs.isVip();
    }

    @Override
    public void showUpdateDialog(boolean update) {
        // The update flag is not read and the text is fixed; only the positive button acts, by
        // calling presenter.downloadUpdate, and the negative button has no listener.
        TipMessageDialog
                .newInstance(R.mipmap.image_pop_gengixn, "版本升级", "检测到新版本，是否更新?")
                .setWidth(314)
                .setOutCancel(true)
                .setNegativeButton("我再想想", null)
                .setPositiveButton("确定更新", new OnDialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.downloadUpdate();
                    }
                })
                .show(getSupportFragmentManager());
    }

    public void dismissDialog() {
        // Ad callbacks can arrive before any quit dialog exists, and the null check lets them run
        // without failing.
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public void showQuitDialog() {
        // 自定义对话框布局
        dialog = NiceDialog
                .init()
                .setLayoutId(R.layout.dialog_quit_ad_view)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(DialogViewHolder holder, final BaseNiceDialog dialog) {
                        FrameLayout frameLayout = holder.getView(R.id.dialog_ad_fl);
                        // The banner from AdvertRecord is placed into the dialog's frame, so the
                        // quit prompt shows the ad.
                        AdvertRecord.getInstance().getBanner().attachTo(frameLayout);
                        holder.setOnClickListener(R.id.dialog_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                MainActivity.this.finish();
                            }
                        });
                        holder.setOnClickListener(R.id.dialog_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setOutCancel(false)
                .setWidth(SizeUtils.px2dp(getResources().getDimension(R.dimen.x660)))
                .show(getSupportFragmentManager());
    }

    @Override
    public void onAdReady() {
        // Posting to the UI thread lets the dialog be shown even when the ad code calls back from
        // another thread.
        runOnUiThread(() -> showQuitDialog());
    }

    @Override
    public void onPermissionsDenied(List<String> list) {
        // A denial closes the screen, so loadAppData never runs.
        finish();
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdHidden() {
        // Hiding the ad only closes the quit dialog, and the activity stays open, unlike
        // onAdClosed and onAdFailed.
        runOnUiThread(() -> dismissDialog());
    }

    /**
     * onAdClosed and onAdFailed both close any shown dialog and then finish the activity.
     */
    @Override
    public void onAdClosed() {
        runOnUiThread(() -> {
            dismissDialog();
            finish();
        });
    }

    @Override
    public void onAdFailed() {
        runOnUiThread(() -> {
            dismissDialog();
            finish();
        });
    }


}
