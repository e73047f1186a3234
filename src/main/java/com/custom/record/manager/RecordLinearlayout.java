/*
 * Hold-to-record voice button built on a LinearLayout that drives a recorder, a timer thread and
 * the UI through one Handler. A long press checks the optional permission callback, then starts
 * the recorder; its wellPrepared callback posts MSG_AUDIO_PREPARED, which sets prepared and starts
 * the timer thread. That thread adds 0.1 s to recordTime every 100 ms and posts MSG_VOICE_CHANGED,
 * or MSG_TIME_UP once past maxDuration. Touch moves switch between recording and want-cancel
 * states. Lifting the finger hands the file and duration to the AudioFinishListener, cancels the
 * recording, or rejects presses under 0.8 s, and resetState returns the shared flags to idle.
 */
package com.custom.record.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.record.R;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.custom.record.helper.AudioPlayer;
import com.custom.record.helper.PermissionCallback;
import sdk.voice.audio.manager.AudioRecordManager;
import sdk.voice.audio.util.StorageUtils;

/**
 * 自定义录音按钮
 */
public class RecordLinearlayout extends LinearLayout implements AudioRecordManager.AudioStateListener, TextToSpeech.OnInitListener {

    /**
     * Display states kept in state alongside STATE_IDLE and CAN_LIAO; setState only rewrites the
     * hint text when the value changes.
     */
    public static final int STATE_RECORDING = 2;
    public static final int STATE_WANT_CANCEL = 3;
    /**
     * What codes for handler; they differ from MSG_TIME_UP so one switch can tell all four apart.
     */
    public final int MSG_AUDIO_PREPARED = 0x110;
    public final int MSG_VOICE_CHANGED = 0x111;
    public final int MSG_AUDIO_STOP = 0x112;
    public static final int MSG_TIME_UP = 4;
    public static final int CAN_LIAO = 5;
    /**
     * Pixels the finger may move above the top or below the bottom edge before a move counts as a
     * cancel gesture.
     */
    public static final int DISTANCE_Y_CANCEL = 250;


    public Context context;

    public final ImageView voiceImage;

    public int voiceImageRes;

    public TextView hintView;
    public final ImageView iconImage;


    public static final int STATE_IDLE = 1;


    public PermissionCallback callback;

    public boolean permissionRequired;
    public boolean permissionGranted;
    public int state = STATE_IDLE;

    /**
     * Set on the handler's thread when the recorder reports it is ready; it also keeps recordTimer
     * looping, so clearing it in resetState ends that thread.
     */
    public boolean prepared = false;

    public AudioRecordManager recorder;

    /**
     * Seconds recorded so far, advanced in 0.1 steps by recordTimer and read by the release and
     * time-up paths.
     */
    public float recordTime = 0;

    public Vibrator vibrator;

    public boolean timeUp = false;

    /**
     * True from a long press that passed the permission checks until resetState; a release without
     * it only resets.
     */
    public boolean recording;

    /**
     * Makes the countdown vibration fire at most once per recording.
     */
    public boolean countdownWarned;

    /**
     * Recording limit in seconds; the timer posts MSG_TIME_UP once recordTime exceeds it.
     */
    public int maxDuration = 20;

    /**
     * The countdown text appears once fewer than this many whole seconds remain.
     */
    public int countdownThreshold = 10;

    public AudioFinishListener audioFinishListener;

    public String classType;

    public void setAudioFinishRecorderListener(AudioFinishListener audioFinishListener) {
        this.audioFinishListener = audioFinishListener;
    }


    /**
     * The layout is inflated into this view first, since the findViewById calls and readAttributes
     * below rely on its children existing.
     */
    public RecordLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_record_linearlayout, this, true);
        this.context = context;
        setClickable(true);
        voiceImage = findViewById(R.id.record_rl_img);
        hintView = findViewById(R.id.record_tv_txt);
        iconImage = findViewById(R.id.record_img);
        this.recorder = AudioRecordManager.getInstance(StorageUtils.getAudioDir(this.context).toString());
        readAttributes(context, attrs);
        setupLongClickListener();
    }

    /**
     * 处理录音过程中相关逻辑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every branch ends in the superclass handler, which keeps Android's own long-press and
        // click detection running; ACTION_DOWN does nothing here because recording starts from the
        // long-click listener.
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves only matter after the recorder reported ready; once timeUp is set,
                // returning inside the area does not switch back to recording.
                if (prepared) {
                    if (isCancelGesture(x, y)) {
                        setState(STATE_WANT_CANCEL);
                    } else {
                        if (!timeUp) {
                            setState(STATE_RECORDING);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.e("drl ACTION_UP");
                if (!recording) {
                    resetState();
                    return super.onTouchEvent(event);
                }
                // Example: a release at recordTime 0.5, or any release before prepared is set,
                // goes to the too-short branch; at 0.8 or more the current state decides between
                // keeping and discarding the file.
                if (prepared && !(recordTime < 0.8f)) {
                    if (state == STATE_RECORDING) {
                        LogUtils.e("drl STATE_RECORDING");
                        if (timeUp) {
                            return super.onTouchEvent(event);
                        }
                        // resetState() clears recordTime, so keep the duration first
                        float duration = recordTime;
                        recorder.release();
                        resetState();
                        if (audioFinishListener != null) {
                            // The file path is read after release; CAN_LIAO is set only when a
                            // listener exists, otherwise the button stays idle.
                            audioFinishListener.onRecordFinished(duration, recorder.getCurrentFilePath());
                            setState(CAN_LIAO);
                        }
                    } else if (state == STATE_WANT_CANCEL) {
                        recorder.cancel();
                        resetState();
                    }
                } else {
                    showTooShortToast();

                    recorder.cancel();
                    // The stop message fires 1300 ms later to release the recorder; a new long
                    // press removes it first so it cannot end that recording.
                    handler.sendEmptyMessageDelayed(MSG_AUDIO_STOP, 1300);
                    resetState();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    private void showCancelHint() {
        hintView.setVisibility(VISIBLE);
        hintView.setText(R.string.up_for_cancel);
    }


    private void resetState() {
        prepared = false;
        setState(STATE_IDLE);
        this.recording = false;
        this.recordTime = 0;
        this.timeUp = false;
        countdownWarned = false;
    }

    private boolean isCancelGesture(int x, int y) {
        LogUtils.e("drl wantToCancel");
        // Example: on a view 300 by 100 px, a touch at y = -260 or x = 310 counts as cancel, while
        // y = 340 does not, since the lower limit is 100 + 250 = 350.
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    public Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            // Runs on its own thread and ends when prepared is cleared or after posting
            // MSG_TIME_UP; with maxDuration 20 that takes roughly 200 ticks of 100 ms, plus sleep
            // delays.
            while (prepared) {
                try {
                    if (recordTime > maxDuration) {
                        handler.sendEmptyMessage(MSG_TIME_UP);
                        break;
                    } else {
                        Thread.sleep(100);
                        recordTime += 0.1f;
                        // UI work is posted to handler rather than done here, because views may
                        // only be changed on the thread that owns them.
                        handler.sendEmptyMessage(MSG_VOICE_CHANGED);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    public void reset() {
        resetState();
    }

    /**
     * 设置长按的监听
     * 触发长按之后的准备工作
     */
    private void setupLongClickListener() {
        setOnLongClickListener(v -> {
            // A too-short press's pending stop must not end this new recording.
            handler.removeMessages(MSG_AUDIO_STOP);
            // With a listener set, any playing audio is released and the listener told before the
            // state is reset.
            if (audioFinishListener != null) {
                AudioPlayer.release();
                audioFinishListener.onRecordStart();
                resetState();
            }
            // Checks apply only when a callback was given: permissionRequired false calls
            // onNotLogin, otherwise permissionGranted false calls onNotVip; either returns true
            // without recording.
            if (callback != null) {
                if (!permissionRequired) {
                    callback.onNotLogin();
                    return true;
                }
                if (!permissionGranted) {
                    callback.onNotVip();
                    return true;
                }
            }
            // prepared stays false until the recorder calls wellPrepared, so until then moves are
            // ignored and a release counts as too short; returning false leaves the long click
            // unconsumed.
            recording = true;
            recorder.setOnAudioStateListener(RecordLinearlayout.this);
            recorder.prepareAudio();
            setState(STATE_RECORDING);
            return false;
        });
    }


    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    prepared = true;
                    new Thread(recordTimer).start();
                    break;
                case MSG_VOICE_CHANGED:
                    updateCountdown();
                    int voiceLevel = recorder.getVoiceLevel(7);
                    onStateChanged(voiceLevel);
                    break;
                case MSG_TIME_UP:
                    timeUp = true;
                    // As on release: the recording so far is kept and handed on.
                    float duration = recordTime;
                    recorder.release();
                    resetState();
                    if (audioFinishListener != null) {
                        audioFinishListener.onRecordFinished(duration, recorder.getCurrentFilePath());
                        setState(CAN_LIAO);
                    }
                    break;
                case MSG_AUDIO_STOP:
                    // Deferred stop posted by the too-short branch of onTouchEvent.
                    recorder.release();
                    resetState();
            }
        }
    };

    private void updateCountdown() {
        // Whole seconds left, truncated: with maxDuration 20 and threshold 10, recordTime 10.0
        // gives 10 and shows nothing, while 10.5 gives 9, vibrates once and shows 9.
        int left = (int) (maxDuration - recordTime);
        if (left < countdownThreshold) {
            if (!countdownWarned) {
                countdownWarned = true;
                startVibration();
            }
            setText("还可以说" + left + "秒  ");
        }
    }


    private void showTooShortToast() {
        ToastUtils.showShort(R.string.time_too_short);
    }

    private void startVibration() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1);           // -1 表示不重复
    }

    @Override
    public void wellPrepared() {
        LogUtils.e("drl wellPrepared");
        // Only posts a message, so prepared is set and the timer started on the handler's thread.
        handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

        } else {
            ToastUtils.showShort("文字转语音失败！", 0);
        }
    }


    private void onStateChanged(int level) {

    }


    /**
     * 配置属性
     *
     * @param context context
     * @param attrs   attrs
     */
    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecordLinearlayout);

        // Falls back to 14 sp in pixels; the px unit used below keeps the value from being scaled
        // a second time.
        int textSize = a.getDimensionPixelSize(R.styleable.RecordLinearlayout_cib_text_size, spToPx(context, 14));

        voiceImageRes = a.getResourceId(R.styleable.RecordLinearlayout_cib_yuyin, R.drawable.yuyin_man_voice_1);

        int imageRes = a.getResourceId(R.styleable.RecordLinearlayout_cib_image, R.mipmap.ic_launcher);

        Drawable bg = a.getDrawable(R.styleable.RecordLinearlayout_cib_bg);
        // All values are read before recycle, after which the TypedArray must not be used.
        a.recycle();

        // Without a cib_bg attribute the background from the layout is kept.
        if (bg != null) {
            setBackground(bg);
        }
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        voiceImage.setImageResource(voiceImageRes);
        iconImage.setImageResource(imageRes);
    }

    public void setText(String text) {
        hintView.setText(text);
    }

    public void setTextSize(float size) {
        hintView.setTextSize(size);
    }

    private void setHintText(String str) {

    }

    private void onWantCancel() {
    }

    public void setImageResource(int res) {
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel, e.g. 10 dp at
        // density 2.625 gives 26.25 + 0.5, cast to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float spVal) {
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    // 获取资源
    public static int resolveColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    public static Drawable resolveDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }


    /**
     * 设置录音状态
     *
     * @param state state
     */
    private void setState(int state) {
        // Calls with the current state are ignored, so the hint text is only rewritten on real
        // transitions.
        if (this.state != state) {
            this.state = state;
            switch (this.state) {
                case STATE_IDLE:
                    setText(context.getString(R.string.long_click_record));
                    break;
                case STATE_RECORDING:
                    setText(context.getString(R.string.hang_up_finsh));
                    // The cancel hint shows only if the recorder is already prepared when this
                    // state is entered.
                    if (prepared) {
                        showCancelHint();
                    }
                    break;
                case STATE_WANT_CANCEL:
                    onWantCancel();
                    showCancelHint();
                    setText(context.getString(R.string.release_cancel));
                    break;
                case CAN_LIAO:
                    setText(context.getString(R.string.voice_playing));
                    break;
            }
        }
    }

    /**
     * Gets onRecordStart on each long press and onRecordFinished with the seconds recorded and the
     * recorder's current file path after a kept recording.
     */
    public interface AudioFinishListener {
        void onRecordStart();

        void onRecordFinished(float audioTime, String filePath);
    }


    /**
     * Stores the flags that the long-click listener reads at press time, then installs that
     * listener again.
     */
    public void setPermissionCallback(boolean needPermission, boolean hasPermission, PermissionCallback callback) {
        this.permissionRequired = needPermission;
        this.permissionGranted = hasPermission;
        this.callback = callback;
        setupLongClickListener();
    }
}
