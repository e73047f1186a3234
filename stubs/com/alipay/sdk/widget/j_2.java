// Stand-in for the Alipay SDK's internal web page host, as webview/handler uses it: the activity
// showing the page and whether the user let a page with a bad certificate load.
package com.alipay.sdk.widget;

import android.app.Activity;

public class j_2 {

    public final Activity a_4;

    boolean sslProceeded;

    public j_2(Activity activity) {
        this.a_4 = activity;
    }

    public static void b(j_2 host, boolean proceed) {
        host.sslProceeded = proceed;
    }
}
