/*
 * Offers two ways to form a group by code. Starting a new code opens CodeCreateGroupActivity in
 * action 1 with no group, and typing an existing code opens CodeCreateGroupInputCodeActivity.
 * Clicks reach onClick through the bound listeners, and the back button pops this fragment.
 */
package com.zaldemex.beebird.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class CodeCreateGroupSelectFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.layout_start_code_create_group)
    LinearLayout layoutStartCodeCreateGroup;
    @BindView(R.id.layout_enter_group_by_code)
    LinearLayout layoutEnterGroupByCode;

    public static BaseFragment newInstance() {
        CodeCreateGroupSelectFragment fragment = new CodeCreateGroupSelectFragment();
        Bundle args = new Bundle();
        // An empty arguments bundle is set, and the fragment reads none.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_code_create_group_select;
    }

    @Override
    protected void initViews(View view) {
        // Divider alpha 255 makes the top bar's bottom line fully opaque, unlike the code screens,
        // which set it to 0.
        mTopbar.setBottomDividerAlpha(255);
        mTopbar.setTitle(R.string.create_group2);
        mTopbar.addLeftImageButton(R.drawable.ic_back_gray, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());
    }

    @OnClick({R.id.layout_start_code_create_group, R.id.layout_enter_group_by_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_start_code_create_group:
                CodeCreateGroupActivity.startWithGroup(_mActivity, 1, null);
                break;
            case R.id.layout_enter_group_by_code:
                CodeCreateGroupInputCodeActivity.start(_mActivity);
                break;
            // Other ids are ignored, since only the two layouts are wired to this method.
            default:
                break;
        }
    }

}
