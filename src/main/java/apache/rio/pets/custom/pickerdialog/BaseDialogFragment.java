/*
 * A subclass is made through createInstance, which stores the layout id in the arguments and the
 * listener in a field. onCreateDialog and onCreateView both read that argument to choose which of
 * the two abstract builders runs, and bindActions wires the buttons.
 */
package apache.rio.pets.custom.pickerdialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import support.app.core.widget.picker.ActionListener;

/**
 * A picker dialog with done/cancel buttons reported to an ActionListener. With layout id 0 the
 * subclass builds the whole dialog (createDialog); otherwise its view (createView) goes into a plain
 * dialog.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set only by createInstance and not saved in the arguments, so an instance made any other way
     * has no listener.
     */
    public ActionListener actionListener;

    public static <T extends BaseDialogFragment> T createInstance(Class<T> type, int layoutId, ActionListener listener) {
        try {
            // The type needs a public no-argument constructor. A reflection failure is rethrown as
            // IllegalArgumentException.
            T fragment = type.newInstance();
            Bundle args = new Bundle();
            args.putInt("layout_id", layoutId);
            fragment.setArguments(args);
            fragment.actionListener = listener;
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private boolean ownDialog() {
        // The arguments exist only on instances made by createInstance. For example, layoutId 0
        // gives true and any other id gives false.
        return getArguments().getInt("layout_id") == 0;
    }

    public abstract Dialog createDialog(Bundle savedInstanceState);

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With layout id 0 the subclass builds the whole dialog; otherwise the plain dialog of
        // DialogFragment is used, and createView supplies its content.
        return ownDialog() ? createDialog(savedInstanceState) : super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves the content that createDialog put in its dialog.
        return ownDialog() ? null : createView(inflater, container, savedInstanceState);
    }

    public void bindActions(View done, View cancel) {
        done.setOnClickListener(v -> {
            // The listener runs before dismiss(), so it can still read the picker's values.
            actionListener.onConfirm(this);
            dismiss();
        });
        cancel.setOnClickListener(v -> {
            actionListener.onCancel(this);
            dismiss();
        });
    }
}
