package com.common.view.indicator;

import android.content.Context;

/** A solid bar under the selected tab; override getWidth/getHeight to size it from the tab. */
public class ColorBar {
    final int color;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    public int getHeight(int tabHeight) {
        return height;
    }

    public int getWidth(int tabWidth) {
        return tabWidth;
    }
}
