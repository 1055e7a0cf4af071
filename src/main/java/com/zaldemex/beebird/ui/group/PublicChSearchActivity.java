/*
 * Hosts PublicChSearchFragment as the root of one container, with a light status bar and a window
 * that pans when the keyboard opens.
 */
package com.zaldemex.beebird.ui.group;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.qmuiteam.qmui.R;

public class PublicChSearchActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initViews() {
        // When the activity is recreated the restored fragment is found here, so a second copy is
        // not loaded on top of it.
        PublicChSearchFragment fragment = findFragment(PublicChSearchFragment.class);
        if (fragment == null) {
            loadRootFragment(getContainerId(), PublicChSearchFragment.newInstance());
        }
    }

    @Override
    protected void setupWindow() {
        // super runs first so these settings apply on top of the base window setup.
        super.setupWindow();
        StatusBarHelper.setStatusBarLightMode(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    protected int getContainerId() {
        return R.id.container;
    }

}
