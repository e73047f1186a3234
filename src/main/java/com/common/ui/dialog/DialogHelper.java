/*
 * Builds an AlertDialog without showing it. Its message is a TextView of joined string resources
 * with two tappable spans that call back the listener. The agree and disagree buttons are rebound
 * once the dialog shows, so taps reach the listener and the dialog stays open until the listener
 * dismisses it.
 */
package com.common.ui.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import apache.rio.pets.R;

/**
 * Builds the first-launch privacy dialog: a text with links to the user agreement and the
 * privacy policy, and agree / disagree buttons that leave dismissing to the listener.
 */
public class DialogHelper {
    /**
     * A singleton with no state; every call makes a new dialog.
     */
    private static final DialogHelper INSTANCE = new DialogHelper();

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public interface PrivacyDialogListener {
        void onAgree(AlertDialog dialog);

        void onDisagree(AlertDialog dialog);

        void onPrivacyPolicyClick();

        void onUserAgreementClick();
    }

    public AlertDialog createPrivacyDialog(Activity activity, final PrivacyDialogListener listener) {
        SpannableStringBuilder text = new SpannableStringBuilder(activity.getString(R.string.privacy_dialog_intro_start));
        appendLink(text, activity.getString(R.string.privacy_dialog_user_agreement), listener::onUserAgreementClick);
        text.append(activity.getString(R.string.privacy_dialog_intro_and));
        appendLink(text, activity.getString(R.string.privacy_dialog_policy), listener::onPrivacyPolicyClick);
        text.append(activity.getString(R.string.privacy_dialog_intro_end));

        TextView message = new TextView(activity);
        // Padding is 20dp on the sides and half that on top: a density of 3.0 gives 60 and 30 px.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding / 2, padding, 0);
        message.setText(text);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_dialog_title)
                .setView(message)
                .setPositiveButton(R.string.privacy_dialog_agree, null)
                .setNegativeButton(R.string.privacy_dialog_disagree, null)
                .create();
        // The buttons get null listeners at build time and their real ones here, because getButton
        // returns null before show. A listener set directly on a button replaces the dialog's own
        // handler, which would dismiss the dialog.
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> listener.onAgree(dialog));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onDisagree(dialog));
        });
        return dialog;
    }

    private void appendLink(SpannableStringBuilder text, String label, final Runnable onClick) {
        // The span runs from the old end to the new end, so it covers exactly the label.
        // EXCLUSIVE_EXCLUSIVE keeps text appended later out of the link.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClick.run();
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
