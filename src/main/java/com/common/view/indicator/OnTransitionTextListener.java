/*
 * Holds selected and unselected text colours and sizes, set through chainable setters, and applies
 * one of each pair to a tab view whenever the selection changes.
 */
package com.common.view.indicator;

import android.view.View;
import android.widget.TextView;

/** Gives text tabs the selected or unselected colour and size (sp). */
public class OnTransitionTextListener {
    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    void apply(View tab, boolean selected) {
        if (!(tab instanceof TextView)) {
            return;
        }
        TextView text = (TextView) tab;
        // 0 counts as unset: the colours apply only if either one is nonzero.
        if (selectColor != 0 || unSelectColor != 0) {
            text.setTextColor(selected ? selectColor : unSelectColor);
        }
        // Sizes apply only when selectSize is positive; setTextSize(float) takes sp, e.g.
        // setSize(16, 14) gives 16sp and 14sp.
        if (selectSize > 0) {
            text.setTextSize(selected ? selectSize : unSelectSize);
        }
    }
}
