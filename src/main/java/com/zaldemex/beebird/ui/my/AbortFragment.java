/*
 * Shows a screen with a top bar that has a back button, the app's version name and three clickable
 * rows, using the frag_user_abort layout. AbortFragment_ViewBinding fills the annotated view
 * fields and sends clicks on the three rows to onViewClicked, which picks an action from the
 * clicked view's id.
 */
package com.zaldemex.beebird.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ServerUrls;
import com.zaldemex.beebird.ui.WebActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AbortFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.about_app_version_name)
    TextView aboutAppVersionName;
    @BindView(R.id.ll_user_privacy)
    LinearLayout llUserPrivacy;
    @BindView(R.id.ll_user_improve_plan)
    LinearLayout llUserImprovePlan;
    @BindView(R.id.ll_user_power_center)
    LinearLayout llUserPowerCenter;

    /**
     * The arguments Bundle is empty, and nothing in this class reads from it.
     */
    public static BaseFragment newInstance() {
        AbortFragment fragment = new AbortFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_user_abort;
    }

    @Override
    protected void initViews(View rootView) {
        // 255 is full alpha, so the divider under the top bar is fully visible.
        topbar.setBottomDividerAlpha(255);
        topbar.setTitle(R.string.abort_title);
        // The back button pops this fragment; generateViewId gives the new button an id that does
        // not clash with others.
        topbar.addLeftImageButton(R.drawable.ic_nav_back, QMUIViewHelper.generateViewId()).setOnClickListener(v -> pop());
        // The version name is read through the hosting activity and formatted into the app_version
        // string.
        aboutAppVersionName.setText(UIUtils.getString(R.string.app_version, CommonUtils.packageVersionName(_mActivity)));
    }

    @OnClick({R.id.ll_user_privacy, R.id.ll_user_improve_plan, R.id.ll_user_power_center})
    public void onViewClicked(View view) {
        // The privacy row opens ServerUrls.pocUrlThree in WebActivity, and the improve plan row
        // pushes UserImprovePlanFragment on top of this fragment.
        switch (view.getId()) {
            case R.id.ll_user_privacy:
                WebActivity.start(_mActivity, ServerUrls.pocUrlThree);
                break;
            case R.id.ll_user_improve_plan:
                start(UserImprovePlanFragment.newInstance());
                break;
            case R.id.ll_user_power_center:
                break;
            default:
                break;
        }
    }
}
