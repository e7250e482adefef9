/*
 * Backs a ViewPager with a growing list of fragments. Each addFragment call appends a page and
 * calls notifyDataSetChanged, and the pager reads pages through getCount and getItem, so a page's
 * index is the order in which it was added.
 */
package top.elnera.app.ui.view.navigation;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the tab host, one per bottom navigation item, in the order they are added.
 */
public class NavigationAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public NavigationAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position that was never added throws IndexOutOfBoundsException from the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
