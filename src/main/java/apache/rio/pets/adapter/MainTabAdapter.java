/*
 * Gives a pager the fragments in the given list by position; the number of pages is the list size.
 */
package apache.rio.pets.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import apache.rio.kluas_base.base.BaseFragment;

import java.util.List;

/** The main screen's tab pages. */
public class MainTabAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;

    public MainTabAdapter(List<BaseFragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The list is kept as given, so its order is the tab order and position must be in
        // 0..size-1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
