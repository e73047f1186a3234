/*
 * Shows a list of local animal sounds read from the local.json asset, choosing the dog or cat set
 * from the "key" extra. initData parses the asset, copies the chosen list, stamps every item with
 * an image resource and a sound directory, and sets an ad flag on items past freeCount before
 * handing the list to CDListAdapter. Item clicks check login first and then cached user info, and
 * may open a dialog whose button leads to VipActivity. A VipEvent received on the main thread
 * reruns initData, and pausing stops any playback.
 */
package apache.rio.pets.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apache.rio.pets.R;
import apache.rio.pets.adapter.CDListAdapter;
import apache.rio.pets.base.RootNoPermissionActivity;
import apache.rio.pets.bean.LocalBean;
import apache.rio.pets.bean.LocalVoicesBean;
import apache.rio.pets.bean.VoiceBean;

import core.listener.OnItemClickListener;
import apache.rio.pets.bus.event.VipEvent;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.nicedialog.TipVipDialog;
import com.google.gson.Gson;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ResourceUtils;
import dialogs.OnDialogClickListener;
import com.custom.record.helper.AudioPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/******
 ** CD语音列表
 */
public class CDListActivity extends RootNoPermissionActivity {


    /**
     * Number of leading items whose ad flag is left as parsed. With 10 items, items 8 to 10 get a
     * flag from the loop in initData and items 1 to 7 keep their parsed value.
     */
    public final int freeCount = 7;
    @BindView(R.id.as_iv_bask)
    public ImageView asIvBask;
    @BindView(R.id.cdRecyclerView)
    public RecyclerView cdRecyclerView;
    @BindView(R.id.mid_title)
    public TextView midTitle;

    public List<VoiceBean> voiceList;
    public CDListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cd_list;
    }


    @Override
    public void initData() {
        initStatusBar();
        // Cat defaults. Only the dog branch below overwrites them, so any other or missing key
        // keeps the cat image and directory.
        int resId = R.mipmap.image_cat;
        String soundDir = CDListAdapter.CAT_SOUND_DIR;

        Bundle bundle = getIntent().getExtras();
        // If the extras exist but hold no "key", getString returns null, and
        // "dog".equalsIgnoreCase(null) is false, so the cat branch runs.
        String type = "";
        if (bundle != null) {
            type = bundle.getString("key");
        }

        String json = ResourceUtils.readAssets2String("local.json");
        LocalVoicesBean localVoicesBean = new Gson().fromJson(json, LocalBean.class).getAnimalSound();


        if ("dog".equalsIgnoreCase(type)) {
            // Copied into a new ArrayList so the loop and the adapter work on this activity's own
            // list. The VoiceBean items themselves are not copied.
            voiceList = new ArrayList<>(localVoicesBean.getDog());
            resId = R.mipmap.image_dog;
            soundDir = CDListAdapter.DOG_SOUND_DIR;
            midTitle.setText("狗狗专区");
        } else {//默认显示猫猫专区
            voiceList = new ArrayList<>(localVoicesBean.getCat());
        }

        // index is 1-based once incremented, so index > freeCount is first true at the eighth
        // item.
        int index = 0;


        for (VoiceBean item : voiceList) {
            index++;
            item.setSoundRes(resId);
            item.setClassType(soundDir);

            if (index > freeCount) {
                item.setAdFlag(!hasCachedUserInfo());//循环实体赋值，区分是否打开广告
            }
        }

        adapter = new CDListAdapter(CDListActivity.this, voiceList, new OnItemClickListener<VoiceBean>() {
            @Override
            public void onItemClick(int position, VoiceBean item) {
                // Checks run in order. Without a login the click stops here with a toast. With a
                // login but no cached user info, the membership dialog opens. With both, this
                // listener does nothing more.
                if (!hasCachedLogin()) {
                    ToastUtils.showShort("请先登录后再体验");
                    return;
                }

                if (!hasCachedUserInfo()) {
                    showVipDialog();
                }
            }
        });
        setupLinearOrGridRecyclerView(this, cdRecyclerView, adapter, typeThree);


    }

    @Override
    public void initListener() {


    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    /**
     * Stops both the shared AudioPlayer and the adapter's playing state whenever the page leaves
     * the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }

    private void stopPlayback() {
        AudioPlayer.stop();
        if (adapter != null) {
            adapter.stopPlaying();
        }
    }

    private void closePage() {
        finish();
    }

    private void openVipPage() {
        if (!hasCachedLogin()) {
            ToastUtils.showShort("请登录后再体验");
            return;
        }
        openActivity(VipActivity.class);
    }

    private void showVipDialog() {
        TipVipDialog.newInstance(R.mipmap.image_pop_vip, getResources().getString(R.string.tip_to_vip))
                .setWidth(314).setOutCancel(false)
                .setPositiveButton("成为会员", new OnDialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        openVipPage();
                    }
                }).setNegativeButton("放弃体验", null).show(getSupportFragmentManager());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveVipEvent(VipEvent event) {
        // Rebuilds the list, the flags and the adapter from scratch so the new membership state is
        // applied. initStatusBar also runs again.
        initData();
    }

    @OnClick(R.id.as_iv_bask)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.as_iv_bask:
                closePage();
                break;

        }
    }
}
