/*
 * Entry activity for login: it shows the login fragment and pushes a phone-binding screen over it
 * when the cached user has no phone. It also clears push tags and alias every time its views are
 * set up.
 */
package com.zaldemex.beebird.ui.login;

import android.text.TextUtils;

import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.jiguang.push.PushHelper;
import com.zaldemex.beebird.ui.base.BaseActivity;

public class LoginActivity extends BaseActivity {

    @Override
    protected void initViews() {
        LoginFragment fragment = findFragment(LoginFragment.class);
        // Skipped when the fragment already exists, so a recreated activity does not stack a
        // second login screen or binding screen.
        if (fragment == null) {
            loadRootFragment(loadUserInfo(), LoginFragment.newInstance());

            UserInfo userInfo = UserCache.getUserInfo();
            // A logged-in user without a phone number must bind one first
            if(userInfo != null && TextUtils.isEmpty(userInfo.getPhone())){
                start(PhoneBindFragment.newInstance(userInfo, false));
            }
        }

        PushHelper.clearTagsAndAlias();
    }

    protected int loadUserInfo() {
        return R.id.fl_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
