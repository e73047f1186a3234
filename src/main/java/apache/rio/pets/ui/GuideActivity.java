/*
 * Shows three guide fragments in a swipeable pager and records the selected page index in
 * currentPage. initView finds the pager, so it must run before initData sets the adapter and
 * initListener adds the page listener. The adapter serves fragments from a list built once in
 * initData.
 */
package apache.rio.pets.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import apache.rio.pets.R;
import apache.rio.pets.base.RootNoPermissionActivity;
import apache.rio.pets.ui.fragment.GuideOne;
import apache.rio.pets.ui.fragment.GuideThree;
import apache.rio.pets.ui.fragment.GuideTwo;

import com.common.widget.viewpager.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */

public class GuideActivity extends RootNoPermissionActivity {

    public CustomViewPager viewPager;

    public List<Fragment> fragments;

    /**
     * 默认选中Page为0
     */
    public int currentPage = 0;


    @Override
    public void initData() {
        fragments = new ArrayList<>();
        fragments.add(new GuideOne());
        fragments.add(new GuideTwo());
        fragments.add(new GuideThree());

        // getCount and getItem read the same list, so positions 0 to 2 map to the three fragments
        // in the order they were added. The adapter asks getItem only for fragments it has not
        // already created.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });


    }

    @Override
    public void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.id_view_pager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }


}
