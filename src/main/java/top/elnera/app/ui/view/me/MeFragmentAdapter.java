/*
 * Supplies the three history pages for a ViewPager. FragmentStatePagerAdapter pulls each page from
 * the fragments list by index and pulls its tab label from titles at the same index. The
 * constructor without an entity builds the pages for the current user. The constructor that takes
 * a ChatFriendEntity builds pages scoped to that person.
 */
package top.elnera.app.ui.view.me;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import top.elnera.app.ui.view.content.history.FragmentDiscussHistory;
import top.elnera.app.ui.view.content.history.FragmentHomePageReadHistory;
import top.elnera.app.ui.view.content.history.FragmentHomePageUploadHistory;
import top.elnera.app.ui.view.content.history.FragmentReadHistory;
import top.elnera.app.ui.view.content.history.FragmentUploadHistory;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;

public class MeFragmentAdapter extends FragmentStatePagerAdapter {

    public ArrayList<Fragment> fragments;

    private String[] titles;
    
    private ChatFriendEntity chatFriendEntity;
    
    public Context mContext;
    
    /**
     * Pages for the current user. initFragments() fills both fragments and titles before the pager
     * can ask for them.
     */
    public MeFragmentAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.mContext = context;
        this.initFragments();
    }

    /**
     * The entity is passed straight into initFragments, so the fields are ready before the entity
     * is stored in chatFriendEntity.
     */
    public MeFragmentAdapter(FragmentManager fm,Context context, ChatFriendEntity chatFriendEntity1) {
        super(fm);
        this.mContext = context;
        initFragments(chatFriendEntity1);
        this.chatFriendEntity = chatFriendEntity1;
    }
    
    public ArrayList<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    private void initFragments() {
        titles = new String[]{"足迹","上传","评论"};
        fragments = new ArrayList<>();
        Fragment fragment1 = new FragmentUploadHistory();
        Fragment fragment2 = new FragmentReadHistory();
        Fragment fragment3 = new FragmentDiscussHistory();

        // The add order, not the variable names, decides the page order. The read-history page
        // goes first so that index 0 lines up with titles[0], with upload at 1 and discussion at
        // 2.
        fragments.add(fragment2);
        fragments.add(fragment1);
        fragments.add(fragment3);
    }

    private void initFragments(ChatFriendEntity chatFriendEntity) {
        titles = new String[]{"足迹","上传","评论"};
        fragments = new ArrayList<>();
        Fragment fragment1 = new FragmentHomePageReadHistory(chatFriendEntity);
        Fragment fragment2 = new FragmentHomePageUploadHistory(chatFriendEntity);
        Fragment fragment3 = new FragmentDiscussHistory(chatFriendEntity);

        // Here the variables happen to follow the title order: read history, then upload, then
        // discussion.
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles and fragments arrays both have three entries, so each position the pager
        // reports, 0 to 2, has a title.
        return titles[position];
    }
}
