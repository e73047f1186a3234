/*
 * Fills a fixed tip layout from public fields that newInstance and the button setters set before
 * show. convertView binds them when the view is created.
 */
package com.common.nicedialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apache.rio.pets.R;

import dialogs.DialogViewHolder;
import dialogs.OnDialogClickListener;

/**
 * A tip with an image, a title, a message and up to two buttons; each button runs its own
 * listener (if any) and closes the dialog. A button without a label is hidden.
 */
public class TipMessageDialog extends BaseNiceDialog<TipMessageDialog> {
    public int iconRes;
    public String title;
    public String message;
    public String positiveText, negativeText;
    public OnDialogClickListener positiveListener, negativeListener;

    public static TipMessageDialog newInstance(int iconRes, String title, String message) {
        TipMessageDialog dialog = new TipMessageDialog();
        dialog.iconRes = iconRes;
        dialog.title = title;
        dialog.message = message;
        return dialog;
    }

    /**
     * The layout is fixed here, so every subclass shares it.
     */
    public TipMessageDialog() {
        layoutId = R.layout.dialog_tip_message;
    }

    public TipMessageDialog setPositiveButton(String text, OnDialogClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public TipMessageDialog setNegativeButton(String text, OnDialogClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseNiceDialog dialog) {
        ((ImageView) holder.getView(R.id.tip_icon)).setImageResource(iconRes);
        TextView titleView = holder.getView(R.id.tip_title);
        titleView.setText(title);
        // A null or empty title hides the title row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.tip_message, message);
        bindButton(holder.getView(R.id.tip_positive), positiveText, positiveListener);
        bindButton(holder.getView(R.id.tip_negative), negativeText, negativeListener);
    }

    private void bindButton(TextView button, String text, OnDialogClickListener listener) {
        button.setText(text);
        // Only a null label hides a button; an empty one still shows. The dialog is dismissed
        // before the listener runs, so the listener sees it already closing.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
