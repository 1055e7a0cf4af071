/*
 * Lets the user type a group invite code into a pin-style field and checks it with the server once
 * the field is complete. On success it opens CodeCreateGroupActivity in action 4 with the code and
 * the returned members, then closes itself. On failure it shows an error line, which is hidden
 * again as soon as the input stops being a full four characters.
 */
package com.zaldemex.beebird.ui.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.ui.widget.pinview.OnOtpCompletionListener;
import com.zaldemex.baselib.ui.widget.pinview.OtpView;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.rxlifecycle.ActivityEvent;
import com.zaldemex.talkie.api.ApiHolder;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class CodeCreateGroupInputCodeActivity extends BaseActivity implements OnOtpCompletionListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.ov_input_code)
    OtpView ovInputCode;
    @BindView(R.id.tv_code_error)
    TextView tvCodeError;

    public static void start(Context context) {
        Intent intent = new Intent(context, CodeCreateGroupInputCodeActivity.class);
        // Starts with an empty extras bundle, since this screen reads no arguments.
        intent.putExtras(new Bundle());
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ativity_code_craete_group_input_code;
    }

    @Override
    protected void initViews() {
        topbar.setBottomDividerAlpha(0);
        topbar.setBackgroundColor(UIUtils.getColor(R.color.app_color_theme_1));
        topbar.setTitle(UIUtils.getString(R.string.how_to_enter_the_group));
        topbar.addLeftImageButton(R.drawable.nav_btn_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> loadUserInfo());
        ovInputCode.setTypeface(AppConstants.mediumFont);
        ovInputCode.setAnimationEnable(true);
        ovInputCode.setOtpCompletionListener(this);
        ovInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the error visible only while a full four-character code is on screen, so
                // deleting one character of a rejected "1234" hides it.
                if (ovInputCode.getText().toString().length() != 4) {
                    tvCodeError.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // Panning keeps the code field visible above the soft keyboard without resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onBackPressedSupport() {
        loadUserInfo();
    }

    private void loadUserInfo() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOtpCompleted(String otp) {
        // Clears any error from a previous attempt before the new request starts.
        tvCodeError.setVisibility(View.GONE);
        verifyInviteCode(otp);
    }

    /**
     * The returned Disposable is not kept. bindUntilEvent ends the request when the activity is
     * destroyed, so no callback runs on a closed screen.
     */
    @SuppressLint("CheckResult")
    private void verifyInviteCode(String code) {
        ApiHolder.getApi()
                .checkGroupCode(UserCache.getAccount(), code)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(memberEntities -> {
                    dismissTip();
                    // Action 4 tells the next screen that it was reached by a typed code and must
                    // show the given members.
                    CodeCreateGroupActivity.startWithCode(CodeCreateGroupInputCodeActivity.this, 4, code, memberEntities);
                    finish();
                }, throwable -> {
                    dismissTip();
                    // The field keeps its text, so the error stays until the user edits it.
                    tvCodeError.setVisibility(View.VISIBLE);
                });
    }
}
