// Stands in for DivisionPickerView (top.defaults.view): three wheels, province, city and district,
// each holding the children of the one before it.
package top.defaults.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

public class DivisionPickerView extends LinearLayout {

    private final PickerView province;
    private final PickerView city;
    private final PickerView district;

    public DivisionPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        province = addPicker();
        city = addPicker();
        district = addPicker();
        province.setOnValueChangedListener((picker, oldVal, newVal) -> fillCity());
        city.setOnValueChangedListener((picker, oldVal, newVal) -> fillChildren(district, city));
    }

    private PickerView addPicker() {
        PickerView picker = new PickerView(getContext());
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void fillChildren(PickerView child, PickerView parent) {
        Division selected = (Division) parent.getSelectedItem();
        child.setItems(selected == null ? null : selected.getChildren());
    }

    private void fillCity() {
        fillChildren(city, province);
        fillChildren(district, city);
    }

    public void setDivisions(List<? extends Division> divisions) {
        province.setItems(divisions);
        fillCity();
    }

    /** The deepest division selected: the district, or the city or province when it has none. */
    public Division getSelectedDivision() {
        for (PickerView picker : new PickerView[]{district, city, province}) {
            if (picker.getSelectedItem() != null) {
                return (Division) picker.getSelectedItem();
            }
        }
        return null;
    }
}
