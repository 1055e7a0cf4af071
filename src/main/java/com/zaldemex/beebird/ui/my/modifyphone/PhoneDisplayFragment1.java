/*
 * Screen that shows the currently bound phone number and offers to change it. The number is read
 * from the cached user info and placed into a formatted string resource. The back button pops the
 * screen, and the action button, which is always enabled, opens the next step,
 * PhoneDisplayFragment2.
 */
package com.zaldemex.beebird.ui.my.modifyphone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PhoneDisplayFragment1 extends BaseFragment {

    @BindView(R.id.bind_phone)
    TextView bind_phone;

    @BindView(R.id.btn_action)
    TextView mBtnAction;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    public static BaseFragment newInstance() {
        PhoneDisplayFragment1 fragment = new PhoneDisplayFragment1();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_display_1;
    }

    @Override
    protected void initViews(View view) {
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.fg_white_0));
        mTopbar.setTitle(R.string.my_bind_phone);
        mTopbar.addLeftImageButton(R.drawable.ic_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());

        // The number is read from the user cache each time the views are set up, so it reflects
        // any UserCache.setPhone made before that.
        bind_phone.setText(UIUtils.getString(R.string.bind_phone,UserCache.getUserInfo().getPhone()));
        // The button is enabled unconditionally here because the screen has no input to validate.
        mBtnAction.setEnabled(true);
        mBtnAction.setOnClickListener(v -> {
            start(PhoneDisplayFragment2.newInstance());
        });
    }
}
