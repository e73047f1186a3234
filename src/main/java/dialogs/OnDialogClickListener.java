package dialogs;

import android.view.View;

/**
 * A tip dialog's button action; the dialog closes itself after it.
 */
public interface OnDialogClickListener {
    void onClick(View view);
}
