/*
 * Builder stores one positive-button label and listener, and create() builds the dialog with a
 * fixed title and message. The dialog's DialogInterface button click is forwarded to the stored
 * View.OnClickListener together with the button's view.
 */
package widget;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The offline tip (提示: the network can't be used) with one button, built by its Builder.
 */
public class OptionDialog extends AlertDialog {

    public OptionDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence positiveText;
        private View.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A second call replaces the earlier text and listener. Returns the builder so calls can
         * be chained.
         */
        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public OptionDialog create() {
            final OptionDialog dialog = new OptionDialog(context);
            dialog.setTitle("提示");
            dialog.setMessage("当前网络无法使用，请开启网络后重试");
            dialog.setButton(BUTTON_POSITIVE, positiveText, (d, which) -> {
                // With no listener set, the button only does the alert dialog's default dismiss.
                if (positiveListener != null) {
                    // which is BUTTON_POSITIVE here, so getButton returns the positive button's
                    // view.
                    positiveListener.onClick(dialog.getButton(which));
                }
            });
            return dialog;
        }
    }
}
