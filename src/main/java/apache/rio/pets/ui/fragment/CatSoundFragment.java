/*
 * Runs the cat chat page. Two recorder views, one for the person and one for the pet, each answer
 * a finished recording by playing a random bundled MP3 through the static AudioPlayer, which all
 * three fragments here share. Starting either recorder stops playback and resets the other one. A
 * clip's completion resets the recorder that triggered it. initView must run before any VipEvent
 * arrives, since it assigns manRecorder and registers with EventBus last; pausing or hiding the
 * page stops audio and resets both recorders.
 */
package apache.rio.pets.ui.fragment;

import android.media.MediaPlayer;
import android.view.View;

import apache.rio.kluas_base.base.BaseFragment;
import apache.rio.pets.R;
import apache.rio.pets.bus.event.VipEvent;
import apache.rio.pets.ui.VipActivity;

import com.common.nicedialog.TipVipDialog;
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

/**
 * 与猫聊天页
 */
public class CatSoundFragment extends BaseFragment {

    /**
     * Person-side recorder; it is the only one given the login/VIP flags and vipListener, so it is
     * the control that can be refused for non-VIP users.
     */
    public RecordLinearlayout manRecorder;
    /**
     * Pet-side recorder; it gets no permission callback here, so it records without the VIP check.
     */
    public RecordLinearlayoutEx petRecorder;

    //播放猫的片段
    private void playCatClip() {
        AudioPlayer.stop();
        try {
            // randomInt(1, 15) picks a name from cat_1.mp3 to cat_15.mp3 under catSound/. If
            // openFd throws, nothing plays and the completion listener never runs, so petRecorder
            // is not reset by it.
            AudioPlayer.play(mContext.getResources().getAssets().openFd("catSound/cat_" + randomInt(1, 15) + ".mp3"), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ToastUtils.showShort("播放完成");
                    // The cat clip answers the pet recorder, so that recorder is the one returned
                    // to its idle state.
                    petRecorder.reset();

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
            // Picks sound/1.mp3 to sound/13.mp3. The reply to the person's recording resets
            // manRecorder when it ends.
            AudioPlayer.play(mContext.getResources().getAssets().openFd("sound/" + randomInt(1, 13) + ".mp3"), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ToastUtils.showShort("播放完成");

                    manRecorder.reset();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen must not keep the shared player running or leave a recorder
        // mid-state.
        stopPlayback();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called when the page is switched away from inside a pager. It can arrive before
        // initView, which is why stopPlayback null-checks both recorders.
        if (!isVisibleToUser) {
            stopPlayback();
        }
    }

    /**
     * Handed to manRecorder together with the current flags: a non-VIP user gets the upgrade
     * dialog and a user who is not logged in gets a toast.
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
        // Pushes fresh login and VIP flags after a VipEvent, so a purchase made elsewhere takes
        // effect without rebuilding the view.
        manRecorder.setPermissionCallback(isLogin(),isVip(), vipListener);
    }


    //停止播放
    private void stopPlayback() {

        AudioPlayer.stop();

        if(manRecorder!=null){
            manRecorder.reset();
        }
        if(petRecorder!=null){
            petRecorder.reset();
        }

    }

    //显示充值VIP弹出框
    private void showVipDialog() {
        // Width comes from the x660 dimension converted to dp. The negative button has no
        // listener, so it only closes the dialog.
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

    //前往充值VIP页面
    private void goToVipPage() {
        // Login is checked again because the dialog can be shown to a user who is not logged in.
        if (!isLogin()) {
            ToastUtils.showShort("请登录后再体验");
            return;
        }
        openActivity(VipActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cat_sound_one;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View root) {

        petRecorder =  root.findViewById(R.id.record_play_pet);
        // The recording's length and file path are not used; finishing only triggers a random cat
        // reply. Starting a pet recording silences playback and resets the person recorder so only
        // one control is active.
        petRecorder.setAudioFinishRecorderListener(new RecordLinearlayoutEx.AudioFinishListener() {
            @Override
            public void onRecordStart() {
                AudioPlayer.stop();
                manRecorder.reset();
            }

            @Override
            public void onRecordFinished(float seconds, String filePath) {
                playCatClip();

            }


        });

        manRecorder = root.findViewById(R.id.record_play_man);
        // Tags this recorder with the page's animal type.
        manRecorder.setClassType("cat");
        manRecorder.setAudioFinishRecorderListener(new RecordLinearlayout.AudioFinishListener() {
            @Override
            public void onRecordStart() {
                AudioPlayer.stop();
                petRecorder.reset();

            }

            @Override
            public void onRecordFinished(float seconds, String filePath) {
                playSoundClip();
            }
        });

        // Sets the initial flags from the current session; later changes arrive through
        // onReceiveVipEvent once the register call below has run.
        manRecorder.setPermissionCallback(isLogin(), isVip(), vipListener);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {

    }

    private int randomInt(int min, int max) {
        Random random = new Random();
        // With min 1: nextInt(max) yields 0..max-1, and % max leaves it unchanged, so +1 gives
        // 1..max. For example, randomInt(1, 15) returns 1 to 15.
        return (random.nextInt(max) % (max - min + 1) + min);
    }
}
