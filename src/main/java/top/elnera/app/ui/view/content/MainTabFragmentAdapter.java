/*
 * Pager adapter built once with its four fragments; getItem hands back those same instances, and
 * getPageTitle gives the title at the same index.
 */
package top.elnera.app.ui.view.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The four pages of the content centre, in the order of its tabs: recommended, picture-text,
 * video, audio.
 */
public class MainTabFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Index-aligned with fragments: both hold four entries, so position 1 gives TextTabFragment
     * titled 图文, and a position outside 0 to 3 throws.
     */
    private final String[] titles = new String[]{"推荐", "图文", "视频", "音频"};

    private final List<Fragment> fragments = new ArrayList<>();

    public Context mContext;

    public MainTabFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
        // The order of these adds must match titles.
        fragments.add(MainTabFragment.newInstance());
        fragments.add(TextTabFragment.newInstance());
        fragments.add(VideoTabFragment.newInstance());
        fragments.add(AudioTabFragment.newInstance());
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
