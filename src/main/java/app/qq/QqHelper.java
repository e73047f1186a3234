/*
 * Starts the login and share activities from the kluas_third qq package, passing the caller's
 * QqListener through a static field, and opens the QQ client when its package is installed. login
 * and shareToQq store the listener before launching their activity, so whatever later reads
 * QqHelper.listener gets the most recent caller. openQq reads a customer record saved as JSON in
 * preferences, takes its qq value and fires a VIEW intent built from it. isAppInstalled is the
 * package check it relies on.
 */
package app.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import apache.rio.kluas_base.bean.response.Res_ServerCustomer;
import apache.rio.kluas_third.qq.ui.TencentLoginActivity;
import apache.rio.kluas_third.qq.ui.TencentShareActivity;

import prefs.UserPrefs;

import com.google.gson.Gson;

import com.blankj.utilcode.util.LogUtils;

public class QqHelper {
    /**
     * Static and shared by login and shareToQq: a second call before the first finishes replaces
     * the first caller's listener.
     */
    public static QqListener listener;


    public static void login(Activity activity, QqListener listener) {
        // Without a listener no result could be delivered, so nothing is launched.
        if (listener == null) {
            return;
        }
        QqHelper.listener = listener;
        Intent intent = new Intent(activity, TencentLoginActivity.class);
        activity.startActivity(intent);
    }

    public static void shareToQq(Activity activity, QqListener listener, Bundle bundle) {
        if (listener == null) {
            return;
        }
        QqHelper.listener = listener;
        Intent intent = new Intent(activity, TencentShareActivity.class);
        // The share parameters travel to the share activity under the extra key key_share_params.
        intent.putExtra("key_share_params", bundle);
        activity.startActivity(intent);
    }

    /**
     * 打开QQ
     */
    public static void openQq(final Context context) {
        if (isAppInstalled(context, "com.tencent.mobileqq")) {
            // Falls back to the string form of a new Res_ServerCustomer when nothing is saved
            // under customer_info; the stored value must be a String or the cast throws
            // ClassCastException.
            String customerJson = (String) UserPrefs.getValue(context, "customer_info", new Res_ServerCustomer().toString());
            Res_ServerCustomer customer = new Gson().fromJson(customerJson, Res_ServerCustomer.class);
            LogUtils.d("openQQ  info :" + customer);
            String qq = "";
            // Gson returns null for empty JSON input, so customer is null-checked before reading
            // qq; a missing or empty qq keeps the empty default.
            if (customer != null && !TextUtils.isEmpty(customer.getQq())) {
                qq = customer.getQq();
            }

            String url = "" + qq;

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is required because context may be a non-Activity Context, from which
            // startActivity otherwise throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断某个app是否已安装
     *
     * @param context     上下文
     * @param packageName 目标app包名
     * @return true 此app已安装， false 此app未安装
     */
    public static boolean isAppInstalled(final Context context, final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        //通过 PackageManager 的 getPackageInfo 查询目标应用
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for no extra package details, since only whether the lookup succeeds
            // matters; a missing package throws NameNotFoundException, leaving packageInfo null
            // and the result false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

}
