// Stand-in for the Alipay SDK's PayTask (billing, not rebuilt): no cashier opens and every order
// is answered unpaid. Only test code may set it paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    static boolean paid;

    public PayTask(Activity activity) {
    }

    /** Blocking, like the SDK's: call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
