/*
 * Hosts the app's three main pages in a pager that is driven only by a bottom tab bar. initTabs
 * builds the pages and tab views, then ties pager and tabs together in both directions, and
 * ViewPagerTabListener swaps each tab's icon and text colour on selection. EventBus events open
 * the new-apply page, return to this page, or toggle a red point on the third tab by rewriting the
 * icon arrays that the tab listener reads. Registrations made in initViews are undone in
 * onDestroyView. Of the group-member callbacks, only onSessionEventReported acts.
 */
package com.zaldemex.beebird.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.eventbus.RefreshMineTabIconRedPointEvent;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.main.other.NewApplyFragment;
import com.zaldemex.beebird.ui.main.tabs.DeviceFragment;
import com.zaldemex.beebird.ui.main.tabs.MyFragment;
import com.zaldemex.beebird.ui.main.tabs.RecentGroupAndContactFragment;
import com.zaldemex.beebird.ui.widget.NoScrollViewPager;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.entity.MyTlMember;
import com.zaldemex.talkie.manager.GroupMemberListener;
import com.zaldemex.talkie.manager.GroupMemberManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment implements GroupMemberListener {

    /**
     * Titles are read once, when the class loads, and their count sets how many tabs initTabs
     * creates; the icon arrays and the pager's fragment array each hold three entries, so
     * positions 0, 1 and 2 must line up across all of them.
     */
    private static final String[] tabTitles = UIUtils.getStringArr(R.array.home_tab_titles);
    /**
     * Instance arrays, not constants: updateTabIcons rewrites slot 2 of both, and
     * ViewPagerTabListener reads whatever they hold on each selection change, so the third tab's
     * red-point state carries across tab switches.
     */
    private final int[] unselectedIcons = {R.drawable.tab_talk_normal, R.drawable.tab_device_normal, R.drawable.tab_mine_normal};
    private final int[] selectedIcons = {R.drawable.tab_talk_selected, R.drawable.tab_device_selected, R.drawable.tab_mine_selected};

    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.bottom_tab_layout)
    TabLayout mBottomTabLayout;

    public static BaseFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        // The bundle is empty and only gives the fragment an arguments object.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Rather than popping this fragment, sends the user to the launcher home screen; returning
        // true marks the back press as consumed.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        return true;
    }

    @Override
    protected void initViews(View view) {
        // Both registrations here are undone in onDestroyView, so each view creation is paired
        // with one teardown.
        EventBus.getDefault().register(this);
        GroupMemberManager.getInstance().addListener(this);
        initTabs();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GroupMemberManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SimpleEvent e) {
        int event = e.getEvent();
        // NEW_APPLY_PAGER_CLICK opens NewApplyFragment under request code 100, which
        // onFragmentResult matches. TALK_PAGER_BACK_TO_MAIN_PAGER pops back to this fragment
        // without removing it.
        if (event == SimpleEvent.NEW_APPLY_PAGER_CLICK) {
            // 100 is the request code that onFragmentResult checks for.
            startForResult(NewApplyFragment.newInstance(), 100);
        } else if (event == SimpleEvent.TALK_PAGER_BACK_TO_MAIN_PAGER) {
            popTo(HomeFragment.class, false);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Any result for request 100, whatever its resultCode, broadcasts NEW_APPLY_PAGER_BACK.
        if (requestCode == 100) {
            EventBus.getDefault().post(new SimpleEvent(SimpleEvent.NEW_APPLY_PAGER_BACK));
        }
    }

    @Subscribe
    public void onEvent(RefreshMineTabIconRedPointEvent e) {
        // Switches the third tab between its normal and red-point icons.
        updateTabIcons(e.isShow());
    }

    private void initTabs() {
        // The three pages are created once per view and handed to the adapter, which returns these
        // same instances from getItem.
        BaseFragment[] fragments = new BaseFragment[3];
        fragments[0] = RecentGroupAndContactFragment.newInstance();
        fragments[1] = DeviceFragment.newInstance();
        fragments[2] = MyFragment.newInstance();
        mViewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), fragments));
        mViewPager.setScroll(false);
        // With three pages, a limit of 2 keeps every page alive whichever one is current.
        mViewPager.setOffscreenPageLimit(2);
        // Pager-to-tab sync; ViewPagerTabListener handles tab-to-pager, so a change on either side
        // keeps the other in step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mBottomTabLayout));

        // Registered before any tab is added: TabLayout selects the first tab added, and that
        // selection passes through this listener, which gives tab 0 its selected icon and colour.
        mBottomTabLayout.addOnTabSelectedListener(new ViewPagerTabListener(mViewPager));

        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = mBottomTabLayout.newTab();
            mBottomTabLayout.addTab(tab.setCustomView(createTabView(i)));
        }
    }

    private void updateTabIcons(boolean isMineTabShowRedPoint) {
        // Example: with isMineTabShowRedPoint true, slot 2 becomes tab_mine_normal_red and
        // tab_mine_selected_red. The visible icon is then set from whichever array matches the
        // current selection, because the listener only repaints on a selection change.
        unselectedIcons[2] = isMineTabShowRedPoint ? R.drawable.tab_mine_normal_red : R.drawable.tab_mine_normal;
        selectedIcons[2] = isMineTabShowRedPoint ? R.drawable.tab_mine_selected_red : R.drawable.tab_mine_selected;
        // Needs the tabs from initTabs to exist, each with the custom view from createTabView.
        ImageView tabIcon = mBottomTabLayout.getTabAt(2).getCustomView().findViewById(R.id.iv_bottom_tab_icon);
        if (mBottomTabLayout.getSelectedTabPosition() == 2) {
            tabIcon.setImageResource(selectedIcons[2]);
        } else {
            tabIcon.setImageResource(unselectedIcons[2]);
        }
    }

    private View createTabView(int position) {
        // Inflated with no parent and set as the tab's custom view. The new-message dot starts
        // hidden and the icon starts unselected; ViewPagerTabListener applies the selected look.
        View view = layoutInflater.inflate(R.layout.item_main_bottom_tab, null);
        ImageView icon = view.findViewById(R.id.iv_bottom_tab_icon);
        TextView text = view.findViewById(R.id.tv_bottom_tab_text);
        View dot = view.findViewById(R.id.tv_new_message_count);
        dot.setVisibility(View.INVISIBLE);
        icon.setImageResource(unselectedIcons[position]);
        text.setText(tabTitles[position]);

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onPresenceReported(int presenceSize, int networkSequence, int timeStamp) {

    }

    @Override
    public void onPresenceAdded(int state, SparseBooleanArray members) {

    }

    @Override
    public void onPresenceRemoved(int state, SparseBooleanArray members) {

    }

    @Override
    public void onContactPresenceChanged(int state, SparseBooleanArray members) {

    }

    @Override
    public void onMembersChanged(int count, ArrayList<MyTlMember> infos) {

    }

    @Override
    public void onSessionEventReported(int event, int groupId, int userId, int isAdmin) {
        // Only while this fragment is visible to the user does a session event with a positive
        // group id make the client exit that group; ids of zero or less are ignored.
        if (isSupportVisible()) {
            if (groupId > 0) {
                TlManager.getInstance().exitGroup(1, groupId);
            }
        }
    }

    @Override
    public void onGroupMemberNicknameInChanged(long groupId, GroupMemberEntity member) {

    }

    @Override
    public void onGroupMembersAdded(long groupId, List<GroupMemberEntity> members, String myUserId) {

    }

    @Override
    public void onGroupMembersRemoved(long groupId, List<GroupMemberEntity> members, String myUserId, boolean selfBeRemoved) {

    }

    /**
     * An inner class, not a static one, because it reads the fragment's icon arrays, so red-point
     * changes show up on the next selection.
     */
    public class ViewPagerTabListener implements TabLayout.OnTabSelectedListener {

        private final ViewPager viewPager;

        ViewPagerTabListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        private void setTabSelectedState(TabLayout.Tab tab, boolean isSelected) {
            // initTabs gives every tab a custom view; requireNonNull makes a tab without one fail
            // here rather than at the findViewById calls.
            View customView = Objects.requireNonNull(tab.getCustomView());
            ImageView icon = customView.findViewById(R.id.iv_bottom_tab_icon);
            TextView text = customView.findViewById(R.id.tv_bottom_tab_text);
            if (isSelected) {
                icon.setImageResource(selectedIcons[tab.getPosition()]);
                text.setTextColor(UIUtils.getColor(R.color.tab_text_selected));
            } else {
                icon.setImageResource(unselectedIcons[tab.getPosition()]);
                text.setTextColor(UIUtils.getColor(R.color.color_text_dark));
            }
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Jumps to the page without a scroll animation.
            viewPager.setCurrentItem(tab.getPosition(), false);
            setTabSelectedState(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            setTabSelectedState(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Serves a fixed array of fragments that are already built. Titles come from the shared static
     * tabTitles, which must have an entry for every page.
     */
    public static class HomePagerAdapter extends FragmentPagerAdapter {

        private BaseFragment[] fragments;

        HomePagerAdapter(FragmentManager fm, BaseFragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public BaseFragment getItem(int position) {
            return fragments[position];
        }
    }
}
