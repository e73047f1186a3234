// Stand-in for the Alipay SDK's internal logger: writes the exception to the log.
package com.alipay.sdk.util;

import android.util.Log;

public class c_2 {

    public static void a(Throwable t) {
        Log.e("alipay", "", t);
    }
}
