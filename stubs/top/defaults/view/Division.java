// Stands in for the picker library's Division: a picker item in a tree of administrative divisions.
package top.defaults.view;

import java.util.List;

public interface Division extends PickerView.PickerItem {

    Division getParent();

    List<? extends Division> getChildren();
}
