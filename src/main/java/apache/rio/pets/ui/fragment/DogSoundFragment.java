/*
 * Runs the dog chat page using the same flow as the cat page. A pet recording is answered with a
 * random dogSound/ clip and a person recording with a random sound/ clip, both played through the
 * static, shared AudioPlayer. Starting one recorder stops playback and resets the other, and each
 * completion listener stops the player and resets its own recorder. initView assigns both
 * recorders and registers with EventBus last, and onDestroyView unregisters. onPause and hiding
 * the page call stopPlayback.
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

public class DogSoundFragment extends BaseFragment {

    /**
     * Person-side recorder. Only this one gets the login/VIP flags and vipListener, and
     * onReceiveVipEvent refreshes them.
     */
    public RecordLinearlayout manRecorder;
    /**
     * Pet-side recorder; it has no permission callback.
     */
    public RecordLinearlayoutEx petRecorder;


    @Override
    public int getLayoutId() {
        return R.layout.dog_sound_tab_two;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View root) {
        petRecorder = root.findViewById(R.id.record_play_pet);
        // Each recorder's start resets the other one, null-checked because a callback can fire
        // while the other field is still unassigned. The recorded file and its length are ignored
        // by the finish handler.
        petRecorder.setAudioFinishRecorderListener(new RecordLinearlayoutEx.AudioFinishListener() {
            @Override
            public void onRecordStart() {
                AudioPlayer.stop();
                if (manRecorder != null) {
                    manRecorder.reset();
                }
            }

            @Override
            public void onRecordFinished(float seconds, String filePath) {
                playDogClip();
            }
        });

        manRecorder = root.findViewById(R.id.record_play_man);
        // Marks this recorder as the dog page's.
        manRecorder.setClassType("dog");
        manRecorder.setAudioFinishRecorderListener(new RecordLinearlayout.AudioFinishListener() {
            @Override
            public void onRecordStart() {
                AudioPlayer.stop();
                if (petRecorder != null) {
                    petRecorder.reset();
                }
            }

            @Override
            public void onRecordFinished(float seconds, String filePath) {
                playSoundClip();

            }
        });

        // Sets the starting login and VIP state; this must precede EventBus registration so the
        // handler never sees an unassigned manRecorder.
        manRecorder.setPermissionCallback(isLogin(), isVip(), vipListener);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {

    }

    private void playDogClip() {
        AudioPlayer.stop();
        try {
            // randomInt(1, 15) selects dog_1.mp3 to dog_15.mp3 under dogSound/. If openFd throws,
            // the stack trace is printed and nothing is played or reset.
            AudioPlayer.play(mContext.getResources().getAssets().openFd("dogSound/dog_" + randomInt(1, 15) + ".mp3"), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ToastUtils.showShort("播放完成");
                    // Stops the player explicitly on completion before returning the pet recorder
                    // to idle.
                    AudioPlayer.stop();
                    if (petRecorder != null) {
                        petRecorder.reset();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void playSoundClip() {
        AudioPlayer.stop();
        try {
            // Picks sound/1.mp3 to sound/13.mp3 as the reply to the person's recording.
            AudioPlayer.play(mContext.getResources().getAssets().openFd("sound/" + randomInt(1, 13) + ".mp3"), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ToastUtils.showShort("播放完成");
                    // Same pattern as playDogClip: stop, then reset the recorder that started this
                    // clip.
                    AudioPlayer.stop();
                    if (manRecorder != null) {
                        manRecorder.reset();

                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing drops any clip in progress and returns both recorders to idle.
        stopPlayback();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the hide transition stops audio; becoming visible does nothing here.
        if (!isVisibleToUser) {
            stopPlayback();
        }
    }

    private void stopPlayback() {
        // Both null checks exist because setUserVisibleHint can call this before initView has
        // found the views.
        AudioPlayer.stop();

        if (manRecorder != null) {
            manRecorder.reset();
        }
        if (petRecorder != null) {
            petRecorder.reset();
        }
    }

    /**
     * Callback the person recorder uses when its flags forbid recording: not VIP opens the upgrade
     * dialog, not logged in shows a toast.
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
        // Refreshes the flags after any VipEvent; runs on the main thread because it touches a
        // view.
        manRecorder.setPermissionCallback(isLogin(), isVip(), vipListener);
    }

    private void showVipDialog() {
        // Not dismissed by touching outside. Accepting routes through goToVipPage, and declining
        // has no listener.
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
        // Blocks the VIP page for a user who is not logged in, even though the dialog itself does
        // not check.
        if (!isLogin()) {
            ToastUtils.showShort("请登录后再体验");
            return;
        }
        openActivity(VipActivity.class);
    }

    /**
     * 生成随机数
     */
    private int randomInt(int min, int max) {
        Random random = new Random();
        // With min 1, the modulo by max leaves nextInt(max) unchanged, so the result is 1..max.
        // For example, randomInt(1, 13) gives 1 to 13.
        return (random.nextInt(max) % (max - min + 1) + min);
    }
}
