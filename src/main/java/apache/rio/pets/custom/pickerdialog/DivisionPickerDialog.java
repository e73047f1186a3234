/*
 * Shows a picker for administrative divisions at the bottom of the screen and exposes the current
 * choice. Both creation hooks set up the same layout the same way: they find the picker, fill it
 * from DivisionLoader and wire the done and cancel buttons through bindActions. That way
 * pickerView is ready whichever hook runs.
 */
package apache.rio.pets.custom.pickerdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import apache.rio.pets.R;

import support.app.core.widget.picker.ActionListener;
import support.app.core.widget.picker.DivisionItem;
import support.app.core.widget.picker.DivisionLoader;

import java.util.List;

import top.defaults.view.BottomDialog;
import top.defaults.view.Division;
import top.defaults.view.DivisionPickerView;

public class DivisionPickerDialog extends BaseDialogFragment {

    public DivisionPickerView pickerView;

    /**
     * Creates the fragment through the base class factory, handing over the layout id and the
     * listener for the buttons.
     */
    public static DivisionPickerDialog newInstance(int layoutId, ActionListener listener) {
        return BaseDialogFragment.createInstance(DivisionPickerDialog.class, layoutId, listener);
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        BottomDialog dialog = new BottomDialog(getActivity());
        dialog.setContentView(R.layout.dialog_division_picker);
        pickerView = dialog.findViewById(R.id.divisionPicker);
        loadDivisions();
        bindActions(dialog.findViewById(R.id.done), dialog.findViewById(R.id.cancel));
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_division_picker, container, false);
        pickerView = view.findViewById(R.id.divisionPicker);
        loadDivisions();
        bindActions(view.findViewById(R.id.done), view.findViewById(R.id.cancel));
        return view;
    }

    /**
     * Loads the division list with the activity as context and hands it to the picker.
     */
    private void loadDivisions() {
        List<DivisionItem> divisions = DivisionLoader.load(getActivity());
        pickerView.setDivisions(divisions);
    }

    /**
     * Reads from pickerView, so it works only after one of the creation hooks has run.
     */
    public Division getSelectedDivision() {
        return pickerView.getSelectedDivision();
    }

}
