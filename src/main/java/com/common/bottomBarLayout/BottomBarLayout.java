/*
 * Ties child tabs to a ViewPager by index: child i stands for page i. Taps only move the pager.
 * The pager's page-selected callback then updates the tabs and the listener, so taps and swipes
 * share one path.
 */
package com.common.bottomBarLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/** A row of BottomBarItems bound to a ViewPager: a tap on an item shows its page. */
public class BottomBarLayout extends LinearLayout {
    private ViewPager viewPager;
    private OnItemSelectedListener listener;
    private int current;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this after every item is added, since only the children present now get a click
     * listener. Each child must be a BottomBarItem, or the cast in getBottomItem fails.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> viewPager.setCurrentItem(position, false));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The starting tab is marked without calling the listener.
        current = pager.getCurrentItem();
        getBottomItem(current).setStatus(true);
    }

    /**
     * Deselects the old current tab before selecting the new one. The listener gets both indices.
     */
    private void select(int position) {
        int previous = current;
        getBottomItem(previous).setStatus(false);
        current = position;
        getBottomItem(position).setStatus(true);
        if (listener != null) {
            listener.onItemSelected(getBottomItem(position), previous, position);
        }
    }

    public BottomBarItem getBottomItem(int position) {
        return (BottomBarItem) getChildAt(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem item, int previousPosition, int currentPosition);
    }
}
