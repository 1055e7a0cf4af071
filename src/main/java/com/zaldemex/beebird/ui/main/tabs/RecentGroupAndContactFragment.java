/*
 * Builds a tab with two pages, recent groups and contacts, switched by a TabLayout placed in the
 * centre of the top bar. The tab layout is built first, with titles from a string array read once
 * when the class loads. The ViewPager then gets an adapter over the two fragments, and each side
 * follows the other: selecting a tab moves the pager, and paging selects the tab. An EventBus
 * subscription for the view's lifetime toggles a red dot on the contacts tab, and the top bar's
 * add button calls showPopup.
 */
package com.zaldemex.beebird.ui.main.tabs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 组
 */
public class RecentGroupAndContactFragment extends BaseTabFragment {
    /**
     * Filled in by the static block; its length sets how many tabs are created.
     */
    private static final String[] TAB_TITLES;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;


    /**
     * Created in code rather than from the layout, then set as the top bar's centre view.
     */
    private TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_recent_group_and_contact;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews(View mRoot) {
        EventBus.getDefault().register(this);
        // createPopup must run first. It creates tabLayout, which requestCameraAndScan hands to
        // the pager's page listener and which setCenterView below places in the top bar.
        createPopup();
        requestCameraAndScan();

        mTopbar.setPadding(0, StatusBarHelper.getStatusbarHeight(getContext()), 0, 0);
        mTopbar.showTitleView(false);
        mTopbar.setCenterView(tabLayout);
        mTopbar.setBackgroundColor(UIUtils.getColor(com.just.agentweb.R.color.white));
        // 255 draws the bottom divider fully opaque.
        mTopbar.setBottomDividerAlpha(255);
        mTopbar.addRightImageButton(R.drawable.ic_add, QMUIViewHelper.generateViewId()).setOnClickListener(this::showPopup);
    }


    private void createPopup() {
        tabLayout = new TabLayout(_mActivity);
        tabLayout.setSelectedTabIndicator(R.drawable.recent_group_or_contact_tab_indicator);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setTabRippleColor(null);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The tab layout's first child is the strip that holds the tab views. Dividers go between
        // tabs, inset 12dp at each end.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(UIUtils.dp2px(12.0F));
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.tab_layout_divider_vertical));

        // Tabs are added before the selection listener below. The first tab, selected
        // automatically when it is added, keeps its layout's text colour until a later selection
        // event.
        for (int i = 0; i < TAB_TITLES.length; ++i) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab.setCustomView(createTabView(i)));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextColor(tab, true);
                // Passing false switches pages without a scroll animation.
                mViewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextColor(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab reapplies the selected colour.
                updateTabTextColor(tab, true);
            }
        });
    }

    private void updateTabTextColor(TabLayout.Tab tab, boolean isSelected) {
        View tabView = tab.getCustomView();
        // Tabs without a custom view are left unchanged.
        if (tabView != null) {
            TextView tvName = tabView.findViewById(R.id.tv_name);
            tvName.setTextColor(UIUtils.getColor(isSelected ? R.color.colorPrimary : R.color.grayDark));
        }
    }

    private void requestCameraAndScan() {
        RecentGroupFragment recentGroupFragment = RecentGroupFragment.newInstance();
        ContactFragment contactFragment = ContactFragment.newInstance();
        BaseFragment[] fragments = {
                recentGroupFragment,
                contactFragment,
        };
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        MyFragmentAdapter adapter = new MyFragmentAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // Swiping the pager selects the matching tab. Together with the tab listener, this keeps
        // the tabs and pages in step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }


    static {
        // Runs once when the class loads, before any instance exists, so UIUtils must already be
        // able to read resources at that point.
        TAB_TITLES = UIUtils.getStringArr(R.array.recent_group_or_contact);
    }

    private View createTabView(int position) {
        // With no parent, the layout parameters on the root of the XML are not applied.
        View view = layoutInflater.inflate(R.layout.layout_recent_tab, null);
        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(TAB_TITLES[position]);

        return view;
    }

    public static BaseFragment newInstance() {
        return new RecentGroupAndContactFragment();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * NEW_APPLY_IS_COMING shows and NEW_APPLY_PAGER_BACK hides the red dot on the contacts tab
     * (index 1). INVISIBLE keeps the dot's space in the layout.
     */
    @Subscribe
    public void onEvent(SimpleEvent simpleEvent) {
        View customView;
        View redDot;
        TabLayout.Tab tab;
        switch (simpleEvent.getEvent()) {
            case SimpleEvent.NEW_APPLY_IS_COMING:
                // Both events act only if tab 1 and its custom view exist; other events are
                // ignored.
                tab = tabLayout.getTabAt(1);
                if (tab != null) {
                    customView = tab.getCustomView();
                    if (customView != null) {
                        redDot = customView.findViewById(R.id.red_dot_circle);
                        redDot.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case SimpleEvent.NEW_APPLY_PAGER_BACK:
                tab = tabLayout.getTabAt(1);
                if (tab != null) {
                    customView = tab.getCustomView();
                    if (customView != null) {
                        redDot = customView.findViewById(R.id.red_dot_circle);
                        redDot.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
    }


    /**
     * Serves a fixed array of fragments made up front. getItem returns the same instance for a
     * position each time, and the count follows the array length.
     */
    public static class MyFragmentAdapter extends FragmentPagerAdapter {
        private BaseFragment[] fragments;

        MyFragmentAdapter(FragmentManager fm, BaseFragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public BaseFragment getItem(int position) {
            return fragments[position];
        }
    }
}
