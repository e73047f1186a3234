// Stand-in for the Alipay SDK's internal loading indicator, as webview/handler uses it: a dialog
// with a spinner that a handler closes after a timeout (message 1).
package com.alipay.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

public class a {

    private final Context context;
    private final boolean cancelable;
    private a_2 dialog;
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 1 && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return true;
    });

    public a(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public static Context a(a owner) {
        return owner.context;
    }

    public static void a(a owner, a_2 dialog) {
        owner.dialog = dialog;
    }

    public static a_2 c(a owner) {
        return owner.dialog;
    }

    public static boolean d(a owner) {
        return owner.cancelable;
    }

    public static Handler e(a owner) {
        return owner.handler;
    }

    public class a_2 extends Dialog {

        public a_2(Context context) {
            super(context);
            setContentView(new ProgressBar(context));
        }
    }
}
