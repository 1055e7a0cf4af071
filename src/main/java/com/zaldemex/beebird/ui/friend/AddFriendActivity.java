/*
 * Hosts the add-friend flow in a container layout and turns the status bar to light mode. During
 * view setup it loads AddFriendFragment as the root fragment into the container id, but skips this
 * when a restored instance is already attached, so recreation adds no duplicate.
 */
package com.zaldemex.beebird.ui.friend;

import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.qmuiteam.qmui.R;

public class AddFriendActivity extends BaseActivity {

    protected int loadUserInfo() {
        return R.id.container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initViews() {
        AddFriendFragment friendFragment = findFragment(AddFriendFragment.class);
        if (friendFragment == null) {
            loadRootFragment(loadUserInfo(), AddFriendFragment.newInstance());
        }
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        StatusBarHelper.setStatusBarLightMode(this);
    }

}
