// Stand-in for the MobTech SMS SDK (cn.smssdk): no SMS is sent; every request for a code is
// reported as sent and every submitted code as verified, to the registered handlers.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        report(EVENT_GET_VERIFICATION_CODE, phone);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        report(EVENT_SUBMIT_VERIFICATION_CODE, phone);
    }

    private static void report(int event, Object data) {
        List<EventHandler> copy;
        synchronized (SMSSDK.class) {
            copy = new ArrayList<>(handlers);
        }
        for (EventHandler handler : copy) {
            handler.afterEvent(event, RESULT_COMPLETE, data);
        }
    }
}
