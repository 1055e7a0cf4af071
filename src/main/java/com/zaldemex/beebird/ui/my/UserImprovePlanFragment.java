/*
 * Shows the user improvement plan page in a WebView with a button that toggles the user's
 * participation. The saved preference sets the button when the view opens. After that, the
 * button's label holds the state: isJoined reads it, each tap flips it, and the preference is
 * written to match.
 */
package com.zaldemex.beebird.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ServerUrls;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class UserImprovePlanFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.wv)
    WebView webView;
    @BindView(R.id.add_or_exit_UserImprove)
    TextView addOrExitUserImprove;

    /**
     * 判断是否加入了 建设计划
     */
    private boolean isJoined() {
        // Joined is inferred from the label, so updateJoinButton must stay the only code that sets
        // this text, and both sides must use the same string resource.
        return addOrExitUserImprove.getText().equals(getString(R.string.exit_user_improve_plan));
    }

    /**
     * When joined, the button offers the exit action; when not joined, it offers the join action.
     * Each state has its own fixed background color.
     */
    private void updateJoinButton(boolean joined) {
        if (joined) { // 退出
            addOrExitUserImprove.setText(getString(R.string.exit_user_improve_plan));
            addOrExitUserImprove.setBackgroundColor(Color.parseColor("#FFFB5E5E"));
        } else {  // 加入
            addOrExitUserImprove.setText(getString(R.string.add_user_improve_plan));
            addOrExitUserImprove.setBackgroundColor(Color.parseColor("#FF2B8DFF"));
        }
    }

    public static BaseFragment newInstance() {
        UserImprovePlanFragment fragment = new UserImprovePlanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_improve_plan;
    }

    @Override
    protected void initViews(View view) {
        topbar.setBottomDividerAlpha(0xFF);
        topbar.setTitle(R.string.user_improve_plan);
        // Unlike the system message screen, the back button pops this fragment instead of
        // finishing the activity.
        topbar.addLeftImageButton(R.drawable.ic_title_back, QMUIViewHelper.generateViewId()).setOnClickListener(v -> pop());
        webView.loadUrl(ServerUrls.assetImproveplanUrl);

        // The stored preference decides the initial label. Without this call, isJoined would
        // compare against whatever text the layout sets.
        updateJoinButton(AppPrefs.isAgreeImprovePlan());
    }


    @OnClick(R.id.add_or_exit_UserImprove)
    public void onViewClicked() {
        // For example, if the label is the exit text, the tap sets the join label and stores
        // false. The label and the preference are always written together.
        if (isJoined()) {
            updateJoinButton(false);
            AppPrefs.setAgreeImprovePlan(false);
        } else {
            updateJoinButton(true);
            AppPrefs.setAgreeImprovePlan(true);
        }
        AppPrefs.isAgreeImprovePlan();
    }
}
