/*
 * Shows shop categories as tabs, one MallTypeFragment per category, and opens on the category
 * whose id came in the intent. initView looks up the views. initData requests the category list,
 * and when the response arrives it fills the shared fragments and titles lists and then builds the
 * pager adapter. That adapter reads those lists directly. The back button finishes the activity.
 */
package apache.rio.pets.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import apache.rio.pets.R;
import apache.rio.pets.base.NoPermissionActivity;
import apache.rio.pets.bean.BaseEntity;
import apache.rio.pets.bean.CateListBean;
import apache.rio.pets.ui.fragment.MallTypeFragment;

import lib.core.net.http.api.ApiRequest;
import lib.core.net.http.observer.BaseObserver;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MallActivity extends NoPermissionActivity {
    public ImageView backButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public MallPagerAdapter pagerAdapter;
    public int cateId;
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    public int selectedIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall;
    }

    @Override
    public void initData() {
        // A missing extra gives 0; if no category has the requested id, selectedIndex stays 0 and
        // the first tab opens.
        cateId = getIntent().getIntExtra("cate_id", 0);
        // The pager gets its adapter only inside onNext, so it has none until the response
        // arrives.
        ApiRequest.getCateList(0, new BaseObserver<BaseEntity<List<CateListBean>>>() {
            @Override
            public void onNext(BaseEntity<List<CateListBean>> cateListBeanBaseEntity) {
                if (cateListBeanBaseEntity.getData() != null) {
                    List<CateListBean> list = cateListBeanBaseEntity.getData();
                    for (int i = 0; i < list.size(); i++) {
                        // There is no break, so if several categories share the id the last match
                        // wins; for ids 3, 7, 9 and cateId 7, selectedIndex becomes 1.
                        if (list.get(i).getCate_id() == cateId) {
                            selectedIndex = i;
                        }
                        // fragments and titles grow in step, so index i in each refers to the same
                        // category, which getItem and getPageTitle rely on.
                        fragments.add(MallTypeFragment.newInstance(list.get(i)));
                        titles.add(list.get(i).getCate_name());
                    }

                }
                // This also runs when the data is null, which gives an adapter with zero pages and
                // leaves the selection at 0.
                pagerAdapter = new MallPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                viewPager.setCurrentItem(selectedIndex);
            }

        });
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener((View v) ->
                finish()
        );
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        backButton = findViewById(R.id.as_iv_bask);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    /**
     * As an inner class it reads the activity's lists directly; changing them later would need the
     * adapter to be notified, as any PagerAdapter requires.
     */
    public class MallPagerAdapter extends FragmentPagerAdapter {

        public MallPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
