package app.kit.third.alipay;

import android.app.Activity;

import apache.rio.kluas_third.alipay.event.AliPayEvent;

import com.alipay.sdk.app.PayTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands an order to Alipay off the main thread and posts its result as an {@link AliPayEvent}.
 */
public class AliPayHelper {

    public static void pay(String orderInfo, Activity activity) {
        new Thread(() -> EventBus.getDefault().post(new AliPayEvent(new PayTask(activity).payV2(orderInfo, true)))).start();
    }
}
