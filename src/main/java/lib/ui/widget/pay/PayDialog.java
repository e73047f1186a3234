/*
 * Builds one payment dialog per create call. It holds the selected item in a small array that the
 * list click updates and the confirm button reads. The buttons only pass the dialog and the choice
 * to the listener.
 */
package lib.ui.widget.pay;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Confirms a payment: shows the amount, offers WeChat Pay or Alipay and reports the choice.
 */
public class PayDialog {

    public interface PayListener {
        void onPay(AlertDialog alertDialog, boolean isWxPay, boolean isAliPay);

        void onCancel(AlertDialog alertDialog);
    }

    /**
     * Stateless shared instance; every create call builds a fresh dialog.
     */
    private static final PayDialog INSTANCE = new PayDialog();

    public static PayDialog getInstance() {
        return INSTANCE;
    }

    public AlertDialog create(Context context, String money, PayListener listener) {
        // One-element array so the lambda can change it; 0 matches the item preselected below,
        // WeChat.
        final int[] choice = {0};
        // Holder for the dialog, because the button lambdas are written before create() returns
        // it.
        AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(context)
                .setTitle("支付 ¥" + money)
                .setSingleChoiceItems(new String[]{"微信支付", "支付宝支付"}, 0, (d, which) -> choice[0] = which)
                .setPositiveButton("确认支付", (d, which) -> listener.onPay(dialog[0], choice[0] == 0, choice[0] == 1))
                .setNegativeButton("取消", (d, which) -> listener.onCancel(dialog[0]))
                .create();
        return dialog[0];
    }
}
