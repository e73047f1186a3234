/*
 * Adds fixed spacing around each RecyclerView item.
 */
package com.common.widget.recyclerview.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Space in dp around each item: leftRight on both sides, topBottom above and below.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftRight;
    private final int topBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        // Converted to pixels once, in the constructor.
        this.leftRight = SizeUtils.dp2px(leftRight);
        this.topBottom = SizeUtils.dp2px(topBottom);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The same offsets go on opposite sides, so adjacent items end up twice the value apart:
        // leftRight 5 gives 10dp between side-by-side items.
        outRect.set(leftRight, topBottom, leftRight, topBottom);
    }
}
