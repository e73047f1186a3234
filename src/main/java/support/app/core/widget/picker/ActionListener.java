package support.app.core.widget.picker;

import apache.rio.pets.custom.pickerdialog.BaseDialogFragment;

/** The picker dialog's two buttons. */
public interface ActionListener {

    void onCancel(BaseDialogFragment dialog);

    void onConfirm(BaseDialogFragment dialog);
}
