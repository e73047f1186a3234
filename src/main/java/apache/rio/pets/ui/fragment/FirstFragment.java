/*
 * Hosts a two-tab pager, cat and dog, with a scroll indicator. Each page is inflated from
 * tabLayouts and wired with a pet recorder and a person recorder. A finished recording plays a
 * random asset clip through the static, shared AudioPlayer. The adapter builds pages lazily,
 * storing the person recorders on the fragment so the EventBus handler can refresh their VIP and
 * login flags. The pet recorders stay on the adapter. Unlike the standalone cat and dog fragments,
 * starting a recorder here does not reset the other, and completion only shows a toast.
 */
package apache.rio.pets.ui.fragment;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import apache.rio.kluas_base.base.BaseFragment;
import apache.rio.pets.R;
import apache.rio.pets.bus.event.VipEvent;
import apache.rio.pets.ui.VipActivity;

import butterknife.BindView;

import com.common.nicedialog.TipVipDialog;
import com.common.view.indicator.ColorBar;
import com.common.view.indicator.DensityUtils;
import com.common.view.indicator.IndicatorViewPager;
import com.common.view.indicator.OnTransitionTextListener;
import com.common.view.indicator.ScrollIndicatorView;
import com.custom.record.helper.AudioPlayer;
import com.custom.record.helper.PermissionCallback;
import com.custom.record.manager.RecordLinearlayout;
import com.custom.record.manager.RecordLinearlayoutEx;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import dialogs.OnDialogClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

public class FirstFragment extends BaseFragment {
    public static final String TAG = FirstFragment.class.getSimpleName();


    /**
     * tabTitles and tabLayouts must keep the same length and order: getCount() counts tabTitles while the
     * page view indexes tabLayouts.
     */
    public String[] tabTitles = new String[]{"跟猫聊天", "跟狗聊天"};
    /**
     * Each layout supplies the record_play_pet and record_play_man views that getViewForPage looks
     * up.
     */
    public int[] tabLayouts = new int[]{R.layout.first_tab_one, R.layout.first_tab_two};

    /**
     * Also assigned by findViewById in initView, so the field is set whether or not binding ran.
     */
    @BindView(R.id.moretab_indicator)
    public ScrollIndicatorView moretabIndicator;
    @BindView(R.id.moretab_viewPager)
    public ViewPager moretabViewPager;


    public IndicatorViewPager indicatorViewPager;
    public LayoutInflater inflater;
    /**
     * Set only when the cat page is built by getViewForPage; used by onReceiveVipEvent.
     */
    public RecordLinearlayout catManRecorder;
    /**
     * Set only when the dog page is built.
     */
    public RecordLinearlayout dogManRecorder;

    /**
     * Used for both the selected and the unselected text color, so tabs differ only by size.
     */
    public int selectedColor;


    //播放猫的片段
    private void playCatClip() {
        AudioPlayer.stop();
        try {
            // Picks catSound/cat_1.mp3 to cat_15.mp3. Completion only toasts, and no recorder is
            // reset here.
            AudioPlayer.play(mContext.getResources().getAssets().openFd("catSound/cat_" + randomInt(1, 15) + ".mp3"), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ToastUtils.showShort("播放完成");

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //播放狗的片段
    private void playDogClip() {
        AudioPlayer.stop();
        try {
            // Picks dogSound/dog_1.mp3 to dog_15.mp3. On an IOException nothing plays and the
            // trace is printed.
            AudioPlayer.play(mContext.getResources().getAssets().openFd("dogSound/dog_" + randomInt(1, 15) + ".mp3"), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ToastUtils.showShort("播放完成");

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //播放sound目录下的片段
    private void playSoundClip() {
        AudioPlayer.stop();
        try {
            // The range here is 1 to 11, so this picks sound/1.mp3 to sound/11.mp3, and the same
            // picker serves both person recorders.
            AudioPlayer.play(mContext.getResources().getAssets().openFd("sound/" + randomInt(1, 11) + ".mp3"), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ToastUtils.showShort("播放完成");

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int randomInt(int min, int max) {
        Random random = new Random();
        // For min 1, nextInt(max) is 0..max-1, and % max leaves it as is, so +1 gives 1..max. For
        // example, randomInt(1, 11) returns 1 to 11.
        return (random.nextInt(max) % (max - min + 1) + min);
    }

    /**
     * Shared by both person recorders: a non-VIP user sees the upgrade dialog and a user who is
     * not logged in sees a toast.
     */
    public PermissionCallback vipListener = new PermissionCallback() {
        @Override
        public void onNotVip() {
            showVipDialog();
        }

        @Override
        public void onNotLogin() {
            ToastUtils.showShort("请登录后再体验");
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the EventBus.getDefault().register(this) call at the end of initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveVipEvent(VipEvent event) {
        // Both person recorders are updated, which relies on both pages having been built by the
        // adapter first.
        catManRecorder.setPermissionCallback(isLogin(), isVip(), vipListener);
        dogManRecorder.setPermissionCallback(isLogin(), isVip(), vipListener);
    }

    private void showVipDialog() {
        // Width from the x660 dimension converted to dp. Outside touches do not cancel it, and the
        // decline button has no listener.
        TipVipDialog.newInstance(R.mipmap.image_pop_vip, "该功能是vip功能，您可以成为我们的vip用户，和宠物畅聊！")
                .setWidth(SizeUtils.px2dp(getResources().getDimension(R.dimen.x660)))
                .setOutCancel(false)
                .setPositiveButton("成为会员", new OnDialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToVipPage();
                    }
                })
                .setNegativeButton("放弃体验", null)
                .show(getFragmentManager());
    }

    private void goToVipPage() {
        // Login is checked again because the dialog does not require it.
        if (!isLogin()) {
            ToastUtils.showShort("请登录后再体验");
            return;
        }
        openActivity(VipActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_first;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView(View root) {
        moretabIndicator = root.findViewById(R.id.moretab_indicator);
        moretabViewPager = root.findViewById(R.id.moretab_viewPager);
        // White underline bar: 3 dp tall and half the tab's width, for example 60 px under a 120
        // px tab.
        moretabIndicator.setScrollBar(new ColorBar(getActivity(), Color.WHITE, 3) {

            @Override
            public int getHeight(int tabWidth) {
                return DensityUtils.dipToPix(getActivity(), 3.0F);
            }

            @Override
            public int getWidth(int tabWidth) {
                return tabWidth / 2;
            }
        });

        selectedColor = getResources().getColor(R.color.white);
        // Same color for both states, with 24.2 and 22.0 as the two text sizes the transition
        // moves between.
        moretabIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectedColor, selectedColor).setSize(24.2f, 22.0f));
        moretabIndicator.setSplitAuto(false);

        // A limit equal to the page count (2) keeps both pages alive once built, so their
        // recorders and the fragment's fields are not dropped while swiping.
        moretabViewPager.setOffscreenPageLimit(tabLayouts.length);
        indicatorViewPager = new IndicatorViewPager(moretabIndicator, moretabViewPager);
        inflater = LayoutInflater.from(getContext());
        // Setting the adapter builds pages through getViewForPage; EventBus registration comes
        // after so events find the recorders wired.
        indicatorViewPager.setAdapter(new TabAdapter());
        EventBus.getDefault().register(this);
    }

    public class TabAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
        public RecordLinearlayoutEx catPetRecorder;
        public RecordLinearlayoutEx dogPetRecorder;

        @Override
        public int getCount() {
            // The page count comes from tabTitles, so adding a title without a matching tabLayouts
            // entry overruns that array.
            return tabTitles.length;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // A fresh view is inflated only when none is passed in. The recorders are looked up
            // and rewired every time either way, so the fields always point at the current page's
            // views.
            if (convertView == null) {
                convertView = inflater.inflate(tabLayouts[position], container, false);
            }
            // Position 0 is the cat page: the pet recorder answers with a cat clip and the person
            // recorder with a sound/ clip. The onRecordStart handlers are empty.
            if (position == 0) {

                catPetRecorder = convertView.findViewById(R.id.record_play_pet);
                catPetRecorder.setAudioFinishRecorderListener(new RecordLinearlayoutEx.AudioFinishListener() {
                            @Override
                            public void onRecordStart() {

                            }

                            @Override
                            public void onRecordFinished(float seconds, String filePath) {
                                playCatClip();
                            }
                        }
                );

                catManRecorder = convertView.findViewById(R.id.record_play_man);
                catManRecorder.setAudioFinishRecorderListener(new RecordLinearlayout.AudioFinishListener() {
                    @Override
                    public void onRecordStart() {

                    }

                    @Override
                    public void onRecordFinished(float seconds, String filePath) {
                        playSoundClip();

                    }


                });
                // Gives the cat person recorder the current login and VIP flags; later changes
                // come through onReceiveVipEvent.
                catManRecorder.setPermissionCallback(isLogin(), isVip(), vipListener);
            } else if (position == 1) {
                // Position 1 mirrors the cat page but answers the pet recording with a dog clip.
                // Any other position returns the view unwired.
                dogPetRecorder = convertView.findViewById(R.id.record_play_pet);
                dogPetRecorder.setAudioFinishRecorderListener(
                        new RecordLinearlayoutEx.AudioFinishListener() {
                            @Override
                            public void onRecordStart() {

                            }

                            @Override
                            public void onRecordFinished(float seconds, String filePath) {
                                playDogClip();
                            }
                        });

                dogManRecorder = convertView.findViewById(R.id.record_play_man);
                dogManRecorder.setAudioFinishRecorderListener(new RecordLinearlayout.AudioFinishListener() {
                    @Override
                    public void onRecordStart() {

                    }

                    @Override
                    public void onRecordFinished(float seconds, String filePath) {
                        playSoundClip();

                    }
                });

                // The dog person recorder gets its starting flags the same way as the cat one.
                dogManRecorder.setPermissionCallback(isLogin(), isVip(), vipListener);


            }
            return convertView;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_first_top, container, false);
            }
            TextView textView = (TextView) convertView;
            // The modulo wraps the index into the title array, for example position 2 maps to
            // title 0.
            textView.setText(tabTitles[position % tabTitles.length]);
            // A 10 dp horizontal padding on each side of the tab label.
            int padding = DensityUtils.dipToPix(getActivity(), 10.0F);
            textView.setPadding(padding, 0, padding, 0);
            return convertView;
        }


        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed on a data-set
            // change, so pages are rebuilt and the recorder fields rebound.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
