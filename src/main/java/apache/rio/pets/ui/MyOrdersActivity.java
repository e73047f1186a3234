/*
 * Shows the user's orders as a row of tabs over a view pager, with one OrdersListLayerFragment per
 * tab. initView builds the indicator bar, links it to the pager through IndicatorViewPager, and
 * sets an adapter. The adapter takes tab labels from OrderStatus.tabNames and passes each fragment
 * an order type in its arguments. initData only sets up the status bar, and the back button
 * finishes the activity.
 */
package apache.rio.pets.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import apache.rio.pets.R;
import apache.rio.pets.base.RootNoPermissionActivity;
import apache.rio.pets.model.entity.OrderStatus;
import apache.rio.pets.ui.fragment.OrdersListLayerFragment;

import com.blankj.utilcode.util.LogUtils;
import com.common.view.indicator.ColorBar;
import com.common.view.indicator.DensityUtils;
import com.common.view.indicator.IndicatorViewPager;
import com.common.view.indicator.OnTransitionTextListener;
import com.common.view.indicator.ScrollIndicatorView;

public class MyOrdersActivity extends RootNoPermissionActivity {
    public ImageView backButton;
    public IndicatorViewPager tabHelper;
    public LayoutInflater inflater;


    @Override
    public void initData() {
        // Only the status bar is set up here; all views and the pager are built in initView.
        initStatusBar();
        LogUtils.i("initData");
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener((View v) -> {
            finish();
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        backButton = findViewById(R.id.as_iv_bask);

        ViewPager viewPager = findViewById(R.id.tab_main_viewPager);
        ScrollIndicatorView indicator = findViewById(R.id.tab_main_indicator);
        // The bar is white, and its height is overridden below to 2dp converted to pixels for the
        // current screen.
        indicator.setScrollBar(new ColorBar(this, Color.WHITE, 2) {

            @Override
            public int getHeight(int itemWidth) {
                return DensityUtils.dipToPix(MyOrdersActivity.this, 2f);
            }

            // The bar width is a third of the item width, for example 270 gives 90. getHeight returns a
            // value that does not depend on the width.
            @Override
            public int getWidth(int itemWidth) {
                return itemWidth / 3;
            }
        });
        Resources res = getResources();
        int selectedColor = res.getColor(R.color.white);
        // Both colors are the same white, so the transition shows no color change, only the text
        // size change set next.
        int unSelectedColor = res.getColor(R.color.white);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectedColor, unSelectedColor)
                .setSize(14.3f, 13));
        // Four matches the four positions mapped in MyOrdersPagerAdapter.getFragmentForPage, so all order lists
        // stay alive.
        viewPager.setOffscreenPageLimit(4);
        tabHelper = new IndicatorViewPager(indicator, viewPager);
        // The inflater must exist before the adapter is set, because getViewForTab inflates tab views with
        // it.
        inflater = LayoutInflater.from(getApplicationContext());
        tabHelper.setAdapter(new MyOrdersPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab_order;
    }

    public class MyOrdersPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyOrdersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each call builds a new fragment with its own argument bundle.
            Fragment fragment = new OrdersListLayerFragment();
            Bundle bundle = new Bundle();
            int type = 0;
            // Page position maps to a different order type: 0 stays 0, 1 gives 3, 2 gives 1 and 3
            // gives 2, so the second tab's fragment receives 3; any other position keeps 0.
            switch (position) {
                case 0:
                    type = 0;
                    break;
                case 1:
                    type = 3;
                    break;
                case 2:
                    type = 1;
                    break;
                case 3:
                    type = 2;
                    break;

                default:
                    break;
            }
            // The fragment reads the type under this key; despite the key's wording it holds the
            // mapped type, not the page position.
            bundle.putInt("intent_int_position", type);
            fragment.setArguments(bundle);
            return fragment;
        }


        @Override
        public View getViewForTab(int position, View convertView, ViewGroup parent) {
            // A recycled tab view is reused when given, and a new one is inflated only when none
            // exists.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, parent, false);
            }
            // The cast needs tab_top's root view to be a TextView; any other root type would throw
            // ClassCastException.
            TextView title = (TextView) convertView;
            // Labels are taken by position from tabNames, so its order must match the type mapping
            // in getFragmentForPage.
            title.setText(OrderStatus.tabNames.get(position));
            return title;
        }

        /**
         * The count comes from tabNames. Names beyond the fourth get type 0 from getFragmentForPage.
         */
        @Override
        public int getCount() {
            return OrderStatus.tabNames.size();
        }

    }
}
