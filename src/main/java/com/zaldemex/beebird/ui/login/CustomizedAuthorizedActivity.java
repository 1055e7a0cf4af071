package com.zaldemex.beebird.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.just.agentweb.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiaomi.account.openauth.AuthorizeActivityBase;

/**
 * Hosts the authorization web page with a top bar (back and refresh buttons) and a thin progress
 * bar.
 */
public class CustomizedAuthorizedActivity extends AuthorizeActivityBase {
    private ProgressBar progressBar;
    private QMUITopBarLayout topBar;
    private QMUIAlphaImageButton refreshButton;

    private void initViews() {
        FrameLayout content = findViewById(2131296598);

        if (getWebView() != null) {
            // -1 is MATCH_PARENT for both dimensions. The web view is added only when the base
            // class returns one.
            content.addView(getWebView(), -1, -1);
        }

        progressBar = new ProgressBar(this, null, android
                .R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(this, 2131231050));
        // Added after the web view, so it draws on top: full width, 4 dp tall.
        content.addView(progressBar, -1, UIUtils.dp2px(4.0F));

        topBar = findViewById(2131297233);
        topBar.setBackgroundColor(UIUtils.getColor(R.color.white));
        topBar.setTitle(2131755675)
                .setTextColor(UIUtils.getColor(2131099736));
        topBar.addLeftImageButton(2131230887, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> onBackPressed());
        // Visibility is switched by onShowErrorUI and onHideErrorUI.
        refreshButton = topBar.addRightImageButton(2131231044, QMUIViewHelper.generateViewId());
        refreshButton.setOnClickListener(v -> refreshWebView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.translucent(this);
        StatusBarHelper.setStatusBarLightMode(this);
        setContentView(2131492904);
        // Must follow setContentView, because initViews looks up views by id.
        initViews();
    }

    @Override
    protected void onHideErrorUI() {
        refreshButton.setVisibility(View.GONE);
    }

    @Override
    protected void onHideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onShowErrorUI() {
        refreshButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onShowProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onUpdateProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
