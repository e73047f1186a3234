// Stand-in for Tencent's QQ SDK (com.tencent.tauth, sign-in and share; not rebuilt): it looks up
// whether QQ (com.tencent.mobileqq) is installed and, where it isn't, as here, reports "not
// installed" to the listener. QQ's own screens can't be reached from it: with QQ installed, a
// request ends as if the user turned back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        request(activity, listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        request(activity, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        request(activity, listener);
    }

    private void request(Activity activity, IUiListener listener) {
        if (activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") == null) {
            listener.onError(new UiError(-6, "not installed"));
        } else {
            listener.onCancel();
        }
    }
}
