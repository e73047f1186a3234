package com.common.nicedialog;

/**
 * The tip dialog without a title (VIP offers, update prompts, delete questions).
 */
public class TipVipDialog extends TipMessageDialog {

    public static TipVipDialog newInstance(int iconRes, String message) {
        TipVipDialog dialog = new TipVipDialog();
        dialog.iconRes = iconRes;
        dialog.message = message;
        return dialog;
    }
}
