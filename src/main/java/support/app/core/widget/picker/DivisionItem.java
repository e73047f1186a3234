/*
 * A node of the division tree that the picker walks through Division. Children come from the JSON,
 * and parent is filled in after parsing.
 */
package support.app.core.widget.picker;

import java.util.List;

import top.defaults.view.Division;

/** One province, city or district of the divisions file. */
public class DivisionItem implements Division {

    public int id;
    public String name;
    /**
     * Null when the JSON gives a node no children.
     */
    public List<DivisionItem> children;
    /**
     * Transient, so Gson skips it and no parent-child cycle is parsed; DivisionLoader fills it in.
     */
    public transient DivisionItem parent;

    @Override
    public String getText() {
        return name;
    }

    @Override
    public DivisionItem getParent() {
        return parent;
    }

    @Override
    public List<DivisionItem> getChildren() {
        return children;
    }
}
