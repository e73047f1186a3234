package util;

import android.os.CountDownTimer;

/**
 * A countdown reporting each tick to its listener. It finishes once: when time runs out or by a
 * call to onFinish(), and a cancelled timer does not finish any more.
 */
public class TickTimer {
    private final TickListener listener;
    private final CountDownTimer timer;
    private boolean done;

    public TickTimer(long millisInFuture, long interval, TickListener listener) {
        this.listener = listener;
        this.timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                TickTimer.this.listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                TickTimer.this.onFinish();
            }
        };
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
        done = true;
    }

    public void onFinish() {
        if (!done) {
            done = true;
            listener.onFinish();
        }
    }

    public abstract static class TickListener {
        public void onTick(long millisUntilFinished) {
        }

        public abstract void onFinish();
    }
}
