/*
 * Puts itself in as the default uncaught handler and keeps the one it replaces. On a crash it logs
 * the thread and the exception, then passes both on to that earlier handler.
 */
package util;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * One instance, so a second init finds itself already installed.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Without this check a second init would save itself as previous and call itself on every
        // crash.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LogUtils.e("crash in " + thread.getName(), e);
        // With no earlier handler the crash is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
