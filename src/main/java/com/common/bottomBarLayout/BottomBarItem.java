/*
 * A vertical, centred tab view whose icons and label come from XML attributes. BottomBarLayout
 * switches its look through setStatus, and it starts unselected.
 */
package com.common.bottomBarLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apache.rio.pets.R;

/** One tab of a BottomBarLayout: an icon over a label, both showing whether it is selected. */
public class BottomBarItem extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;
    private final int normalIcon;
    private int selectedIcon;

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        normalIcon = a.getResourceId(R.styleable.BottomBarItem_iconNormal, 0);
        selectedIcon = a.getResourceId(R.styleable.BottomBarItem_iconSelected, 0);
        String text = a.getString(R.styleable.BottomBarItem_itemText);
        a.recycle();
        // The icon is 24dp square, converted to pixels: a density of 3.0 gives 72.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(12);
        addView(textView);
        setStatus(false);
    }

    /**
     * Swapping the selected icon re-applies the current state, so a tab that is already selected
     * shows the new icon at once.
     */
    public void setSelectedIcon(int resId) {
        selectedIcon = resId;
        setStatus(isSelected());
    }

    /**
     * Sets the selected flag, the icon and the label colour together. It is package-private, so
     * the layout drives it.
     */
    void setStatus(boolean selected) {
        setSelected(selected);
        iconView.setImageResource(selected ? selectedIcon : normalIcon);
        textView.setTextColor(getResources().getColor(selected ? R.color.main_tab_selected : R.color.main_tab_normal));
    }
}
