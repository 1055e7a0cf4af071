/*
 * Restyles the Xiaomi account authorization web page with this app's top bar, a thin progress bar
 * and a refresh button. The base class owns the web view and the page loading. It reports progress
 * and error states through the show, hide and update callbacks here, which only toggle and update
 * the views built in initViews.
 */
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

public class CustomizedAuthorizedActivity extends AuthorizeActivityBase {
    private ProgressBar progressBar;
    private QMUITopBarLayout topBar;
    private QMUIAlphaImageButton refreshButton;

    private void initViews() {
        // The web view is added only if the base class already has one, and it fills the whole
        // container.
        FrameLayout content = findViewById(R.id.fl_container);

        if (getWebView() != null) {
            content.addView(getWebView(), -1, -1);
        }

        // The horizontal style lets setProgress draw a determinate bar. It is added after the web
        // view so it draws on top, 4 dp tall across the full width.
        progressBar = new ProgressBar(this, null, android
                .R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_web));
        content.addView(progressBar, -1, UIUtils.dp2px(4.0F));

        topBar = findViewById(R.id.topbar);
        topBar.setBackgroundColor(UIUtils.getColor(R.color.white));
        topBar.setTitle(R.string.login_xiaomi)
                .setTextColor(UIUtils.getColor(R.color.color_text_dark));
        topBar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> onBackPressed());
        // Stays hidden until onShowErrorUI, so refresh is offered only after a load error.
        refreshButton = topBar.addRightImageButton(R.drawable.ic_topbar_refresh, QMUIViewHelper.generateViewId());
        refreshButton.setOnClickListener(v -> refreshWebView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.translucent(this);
        StatusBarHelper.setStatusBarLightMode(this);
        // The layout must be set before initViews, which looks up the container and the top bar by
        // id.
        setContentView(R.layout.activity_customized_authorized);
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
