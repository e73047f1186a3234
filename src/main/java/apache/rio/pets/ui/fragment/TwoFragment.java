/*
 * Shows two grids of animal sounds, cats and dogs, built from the local.json asset, and gates taps
 * on them behind login and VIP status. initView finds the views and registers with EventBus.
 * initData parses the asset, tags each sound with its image, directory type and ad flag, and binds
 * the first eight of each list to a grid. initListener opens the full list for a species. A
 * VipEvent reruns initData to rebuild flags and adapters, onDestroyView unregisters from EventBus,
 * and pausing or hiding the fragment stops audio through stopPlayback.
 */
package apache.rio.pets.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apache.rio.kluas_base.base.BaseFragment;
import apache.rio.pets.R;
import apache.rio.pets.adapter.CDListAdapter;
import apache.rio.pets.bean.LocalBean;
import apache.rio.pets.bean.LocalVoicesBean;
import apache.rio.pets.bean.VoiceBean;
import apache.rio.pets.ui.CDListActivity;
import apache.rio.pets.ui.VipActivity;

import prefs.UserPrefs;
import core.listener.OnItemClickListener;
import apache.rio.pets.bus.event.VipEvent;

import com.common.nicedialog.TipVipDialog;
import com.google.gson.Gson;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ResourceUtils;
import dialogs.OnDialogClickListener;
import com.custom.record.helper.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TwoFragment extends BaseFragment {

    public static final String TAG = TwoFragment.class.getSimpleName();
    /**
     * Number of leading sounds in each list left without an ad flag; from the eighth item on, the
     * flag follows VIP status.
     */
    public final int adStartIndex = 7;
    public RecyclerView catRecycler;
    public RecyclerView dogRecycler;

    /**
     * Tapping these cards opens CDListActivity for cats or dogs (see initListener).
     */
    public View catCard;
    public View dogCard;

    /**
     * Recreated on every initData call, including after a VipEvent; stopPlayback allows for them
     * still being null.
     */
    public CDListAdapter catAdapter;
    public CDListAdapter dogAdapter;

    //加载的数据
    public List<VoiceBean> catVoices;
    /**
     * catVoices and dogVoices hold the full parsed lists; each grid shows only an eight-item view
     * backed by its list.
     */
    public List<VoiceBean> dogVoices;
    public boolean dataLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_two;
    }

    @Override
    public void initView(View view) {
        catRecycler = view.findViewById(R.id.catRecyclerView);
        dogRecycler = view.findViewById(R.id.dogRecyclerView);
        catCard = view.findViewById(R.id.pet_linear_one);
        dogCard = view.findViewById(R.id.pet_linear_two);
        // Paired with the unregister in onDestroyView; initData, which a VipEvent reruns, does not
        // register again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Each call rereads and parses the asset, so a rerun starts from fresh VoiceBean objects
        // rather than ones flagged earlier.
        String jsonString = ResourceUtils.readAssets2String("local.json");
        LocalBean localBean = new Gson().fromJson(jsonString, LocalBean.class);
        LocalVoicesBean voicesBean = localBean.getAnimalSound();
        //猫叫
        catVoices = new ArrayList<>();
        catVoices.addAll(voicesBean.getCat());
        // index is 1-based after the increment, so index > adStartIndex matches zero-based
        // positions 7 onward: with 10 cats, positions 7, 8 and 9 get the flag, true for non-VIP
        // users and false for VIP users, while earlier items keep what the asset gave them.
        int index = 0;
        for (VoiceBean voice : catVoices) {
            index++;
            voice.setSoundRes(R.mipmap.image_cat);
            voice.setClassType(CDListAdapter.CAT_SOUND_DIR);
            if (index > adStartIndex) {
                voice.setAdFlag(!isVip());
            }
        }
        // subList returns a view over catVoices, not a copy, and needs at least eight cats or it
        // throws IndexOutOfBoundsException; with adStartIndex 7 only the last shown item, position
        // 7, can carry an ad flag.
        List<VoiceBean> datas = catVoices.subList(0, 8);
        catAdapter = new CDListAdapter(getActivity(), datas, new OnItemClickListener<VoiceBean>() {
            @Override
            public void onItemClick(int position, VoiceBean voice) {
                // Login is checked first, so a logged-out user sees only the toast and never the
                // VIP dialog; for a logged-in VIP user this listener does nothing further.
                if (!isLogin()) {
                    ToastUtils.showShort("请先登录后再体验");
                    return;
                }
                if (!isVip()) {
                    showVipDialog();
                }
            }
        });
        // Layout type 3 selects a two-column grid.
        setupRecyclerView(getActivity(), catRecycler, catAdapter, 3);


        // 狗叫
        dogVoices = new ArrayList<>();
        dogVoices.addAll(voicesBean.getDog());
        // Reset so the dog list is numbered from 1, like the cat list.
        index = 0;
        for (VoiceBean voice : dogVoices) {
            index++;
            voice.setSoundRes(R.mipmap.image_dog);
            voice.setClassType(CDListAdapter.DOG_SOUND_DIR);
            if (index > adStartIndex) {
                voice.setAdFlag(!UserPrefs.isVip());
            }
        }
        // Same eight-item view and size requirement as the cat grid.
        datas = dogVoices.subList(0, 8);
        dogAdapter = new CDListAdapter(getActivity(), datas, new OnItemClickListener<VoiceBean>() {
            @Override
            public void onItemClick(int position, VoiceBean voice) {
                if (!isLogin()) {
                    ToastUtils.showShort("请先登录后再体验");
                    return;
                }
                if (!isVip()) {
                    showVipDialog();
                }
            }
        });
        setupRecyclerView(getActivity(), dogRecycler, dogAdapter, 3);

        onSoundsLoaded();
    }

    @Override
    public void initListener() {
        // The "key" extra tells CDListActivity which species to list; "cat" and "dog" are the only
        // values this fragment passes.
        catCard.setOnClickListener(view -> {
            Bundle extra = new Bundle();
            extra.putString("key", "cat");
            openActivity(CDListActivity.class, extra);
        });
        dogCard.setOnClickListener(view -> {
            Bundle extra = new Bundle();
            extra.putString("key", "dog");
            openActivity(CDListActivity.class, extra);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view stops a VipEvent from rerunning initData against
        // RecyclerViews that belong to the destroyed view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置RecyclerView配置
     */
    public void setupRecyclerView(Context context, RecyclerView recyclerView,
                                  RecyclerView.Adapter adapter, int layoutType) {
        RecyclerView.LayoutManager layoutManager;

        // layoutType 1 gives a vertical list, 2 a horizontal list and 3 a two-column grid; any
        // other value falls back to a default LinearLayoutManager, which is vertical.
        switch (layoutType) {
            case 1:
                layoutManager = new LinearLayoutManager(context);
                ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
                break;
            case 2:
                layoutManager = new LinearLayoutManager(context);
                ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.HORIZONTAL);
                break;
            case 3:
                layoutManager = new GridLayoutManager(context, 2);
                break;
            default:
                layoutManager = new LinearLayoutManager(context);
                break;
        }
        applyRecyclerConfig(recyclerView, adapter, layoutManager);
    }

    /**
     * 设置RecyclerView配置, 如果需要自定义layoutManager, 请使用此方法
     *
     * @param recyclerView  RecyclerView
     * @param adapter       Adapter
     * @param layoutManager LayoutManager
     */
    public void applyRecyclerConfig(RecyclerView recyclerView, RecyclerView.Adapter adapter,
                                    @Nullable RecyclerView.LayoutManager layoutManager) {
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setAdapter(adapter);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, and a
        // null item animator turns off change animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is set before the layout manager; layoutManager is marked @Nullable, and
        // with null the list lays out no children.
        recyclerView.setLayoutManager(layoutManager);
    }

    private void onSoundsLoaded() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveVipEvent(VipEvent event) {
        // Runs on the main thread, so rebuilding adapters and touching the RecyclerViews here is
        // allowed; the new adapters carry ad flags for the changed VIP status.
        initData();
    }

    private void showVipDialog() {
        // The dialog is 314 wide and cannot be dismissed by tapping outside; the positive button
        // routes through openVipActivity, which checks login again, and the negative button has no
        // listener.
        TipVipDialog.newInstance(R.mipmap.image_pop_vip, getResources().getString(R.string.tip_to_vip))
                .setWidth(314)
                .setOutCancel(false)
                .setPositiveButton("成为会员", new OnDialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVipActivity();
                    }
                }).setNegativeButton("放弃体验", null)
                .show(getFragmentManager());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops AudioPlayer output and resets both adapters' playing state.
        stopPlayback();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pagers may call this before the view exists, while the adapters are still null;
        // stopPlayback checks for that.
        if (!isVisibleToUser) {
            stopPlayback();
        }
    }

    private void openVipActivity() {
        if (!isLogin()) {
            ToastUtils.showShort("请登录后再体验");
            return;
        }
        openActivity(VipActivity.class);
    }

    private void stopPlayback() {
        // AudioPlayer is stopped through a static call, so sound halts whichever adapter started
        // it; the null checks cover calls made before initData.
        AudioPlayer.stop();
        if (catAdapter != null) {
            catAdapter.stopPlaying();
        }
        if (dogAdapter != null) {
            dogAdapter.stopPlaying();
        }
    }
}
