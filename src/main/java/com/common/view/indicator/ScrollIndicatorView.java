/*
 * Lays tab views out in a LinearLayout inside a horizontal scroller. setCurrentItem marks the
 * selected tab and restyles every tab through the transition listener. It scrolls the selected tab
 * to the centre and invalidates, so dispatchDraw repaints the bar under it. setTabs and
 * setOnTransitionListener both replay the current index, so new tabs or a new listener pick up the
 * selection at once.
 */
package com.common.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row of tab views that marks the selected one: its view is selected, the transition listener
 * styles the texts and the scroll bar is drawn under it.
 */
public class ScrollIndicatorView extends HorizontalScrollView {
    private final LinearLayout tabLayout;
    private final Paint barPaint = new Paint();
    private ColorBar scrollBar;
    private OnTransitionTextListener transitionListener;
    /**
     * -1 means no selection; getChildAt returns null for it, so there is no scroll and no bar.
     */
    private int current = -1;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transitionListener = listener;
        setCurrentItem(current);
    }

    /** With split on the tabs share the width evenly, otherwise each keeps its own width. */
    public void setSplitAuto(boolean split) {
        // Fill-viewport follows split, so setTabs gives later tabs the same layout params.
        setFillViewport(split);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setLayoutParams(tabParams(split));
        }
    }

    private LinearLayout.LayoutParams tabParams(boolean split) {
        // Split: width 0 and weight 1, so the tabs share the width equally; otherwise wrap_content
        // and weight 0.
        return new LinearLayout.LayoutParams(split ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, split ? 1 : 0);
    }

    void setTabs(List<View> tabs) {
        tabLayout.removeAllViews();
        for (View tab : tabs) {
            tabLayout.addView(tab, tabParams(isFillViewport()));
        }
        setCurrentItem(current);
    }

    void setCurrentItem(int position) {
        current = position;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            if (transitionListener != null) {
                transitionListener.apply(tab, i == position);
            }
        }
        View tab = tabLayout.getChildAt(position);
        if (tab != null) {
            // Centres the tab: a tab with left 300 and width 100 in a view 400 wide scrolls to
            // 150; the scroller clamps values beyond its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabLayout.getChildAt(current);
        if (scrollBar == null || tab == null) {
            return;
        }
        int width = scrollBar.getWidth(tab.getWidth());
        int height = scrollBar.getHeight(tab.getHeight());
        // Centres the bar under the tab, e.g. a tab 200 wide and a bar 60 wide give left = tab
        // left + 70; it is drawn after the children, along this view's bottom edge.
        int left = tab.getLeft() + (tab.getWidth() - width) / 2;
        barPaint.setColor(scrollBar.color);
        canvas.drawRect(left, getHeight() - height, left + width, getHeight(), barPaint);
    }
}
