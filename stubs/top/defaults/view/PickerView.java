// Stands in for PickerView (top.defaults.view): a scrolling wheel of items, one of them selected.
package top.defaults.view;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends NumberPicker {

    public interface PickerItem {
        String getText();
    }

    private List<? extends PickerItem> items = new ArrayList<>();

    public PickerView(Context context) {
        super(context);
    }

    public void setItems(List<? extends PickerItem> list) {
        items = list == null ? new ArrayList<PickerItem>() : list;
        // The wheel needs one row at least: an empty list shows one blank row.
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = items.get(i).getText();
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
        setWrapSelectorWheel(false);
    }

    public PickerItem getSelectedItem() {
        return items.isEmpty() ? null : items.get(getValue());
    }
}
