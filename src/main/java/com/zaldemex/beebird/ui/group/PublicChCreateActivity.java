/*
 * Hosts the public channel creation flow in one container, starting at PublicChSelectTypeFragment.
 * The window uses a light status bar and pans rather than resizes when the keyboard opens.
 */
package com.zaldemex.beebird.ui.group;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.qmuiteam.qmui.R;

public class PublicChCreateActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChCreateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initViews() {
        // After recreation the restored fragment is already present, so the root is loaded only
        // when none is found, which avoids a duplicate.
        PublicChSelectTypeFragment fragment = findFragment(PublicChSelectTypeFragment.class);
        if (fragment == null) {
            loadRootFragment(getContainerId(), PublicChSelectTypeFragment.newInstance());
        }
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        StatusBarHelper.setStatusBarLightMode(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    protected int getContainerId() {
        return R.id.container;
    }

}
