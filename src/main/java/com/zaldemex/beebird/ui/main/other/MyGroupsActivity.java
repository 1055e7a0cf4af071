/*
 * Hosts MyGroupsFragment in a single container, with a light status bar and a soft keyboard that
 * pans the window instead of resizing it.
 */
package com.zaldemex.beebird.ui.main.other;

import android.view.WindowManager;

import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.qmuiteam.qmui.R;

public class MyGroupsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initViews() {
        // When the fragment manager already holds the fragment, for example after the activity is
        // recreated, no new root is loaded, so no second copy is stacked.
        MyGroupsFragment myGroupsFragment = findFragment(MyGroupsFragment.class);
        if (myGroupsFragment == null) {
            loadRootFragment(loadUserInfo(), MyGroupsFragment.newInstance());
        }
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        StatusBarHelper.setStatusBarLightMode(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    protected int loadUserInfo() {
        return R.id.container;
    }
}
