/*
 * Keeps a ScrollIndicatorView and a ViewPager on the same item. setAdapter installs the adapter's
 * PagerAdapter on the pager and builds one tab view per page. A tab click moves the pager. The
 * pager's page-selected callback, registered once in the constructor, moves the indicator and
 * tells the optional listener. The current field lets that listener get both the previous and the
 * new index. Two abstract adapters supply the pages either as plain views or as fragments.
 */
package com.common.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** Binds a ScrollIndicatorView to a ViewPager: one adapter gives both the pages and their tabs. */
public class IndicatorViewPager {
    private final ScrollIndicatorView indicator;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener pageChangeListener;
    private int current;

    public IndicatorViewPager(ScrollIndicatorView indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Read before it is overwritten so the listener gets the old index, e.g. swiping
                // from page 0 to 1 reports (0, 1).
                int pre = current;
                current = position;
                IndicatorViewPager.this.indicator.setCurrentItem(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onIndicatorPageChange(pre, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        viewPager.setAdapter(adapter.getPagerAdapter());
        List<View> tabs = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Tabs are always built fresh, with a null convertView and the indicator as the
            // container.
            View tab = adapter.getViewForTab(i, null, indicator);
            final int position = i;
            // A click only moves the pager; the indicator follows through onPageSelected.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabs.add(tab);
        }
        indicator.setTabs(tabs);
        // Read after the pager's adapter is set, so the indicator starts on the page the pager
        // shows.
        current = viewPager.getCurrentItem();
        indicator.setCurrentItem(current);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    public interface IndicatorPagerAdapter {
        int getCount();

        View getViewForTab(int position, View convertView, ViewGroup container);

        PagerAdapter getPagerAdapter();
    }

    /** Pages are plain views. */
    public static abstract class IndicatorViewPagerAdapter implements IndicatorPagerAdapter {
        /**
         * Built once per adapter and delegating to the outer class, so getPagerAdapter returns the
         * same instance every time.
         */
        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each instantiation asks for a new page with a null convertView; the returned
                // view is both the page and its key object, which is why isViewFromObject compares
                // by identity.
                View page = getViewForPage(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return IndicatorViewPagerAdapter.this.getItemPosition(object);
            }
        };

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        /**
         * POSITION_UNCHANGED keeps existing pages when the data set changes; returning
         * POSITION_NONE for an object makes the pager destroy and rebuild it.
         */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }

    /** Pages are fragments. */
    public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {
        private final PagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fm) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page's fragment is
            // resumed; the others stay started.
            pagerAdapter = new FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @NonNull
                @Override
                public Fragment getItem(int position) {
                    // FragmentPagerAdapter calls this only when the FragmentManager holds no
                    // fragment for the position yet, so it should build a new fragment.
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract Fragment getFragmentForPage(int position);

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }
}
