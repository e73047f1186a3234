package dialogs;

import android.view.View;

/**
 * A tip dialog's button action, run once the dialog has closed itself.
 */
public interface OnDialogClickListener {
    void onClick(View view);
}
