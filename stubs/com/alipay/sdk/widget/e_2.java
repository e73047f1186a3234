// Stand-in for the Alipay SDK's internal dialog builder: a two-button alert.
package com.alipay.sdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class e_2 {

    public static AlertDialog a(Activity activity, String title, String message, String positive,
                                DialogInterface.OnClickListener onPositive, String negative,
                                DialogInterface.OnClickListener onNegative) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative)
                .setCancelable(false).show();
    }
}
