// Stand-in for the unserved AgentWeb library: puts a WebView (with a thin progress bar on top and
// an optional error view for a failed page) into a parent view, loads a URL in it, goes back in
// its history, and follows the host's pause/resume/destroy.
// Built as AgentWeb.with(activity).setAgentWebParent(parent, lp).useDefaultIndicator(color)...
// .createAgentWeb().ready().go(url).
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public final class AgentWeb {

    /** How strictly the WebView's JavaScript bridge is locked down. */
    public enum SecurityType {
        DEFAULT_CHECK,
        /** Also removes the JavaScript interfaces that older WebViews add on their own. */
        STRICT_CHECK
    }

    private final Activity mActivity;
    private final FrameLayout mFrame;
    private final WebView mWebView;
    private final ProgressBar mIndicator;
    private View mErrorView;
    private boolean mMainFrameError;
    private final WebLifeCycle mWebLifeCycle;

    public static AgentWebBuilder with(@NonNull Activity activity) {
        return new AgentWebBuilder(activity);
    }

    public static AgentWebBuilder with(@NonNull Fragment fragment) {
        return new AgentWebBuilder(fragment.requireActivity());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private AgentWeb(CommonBuilder b) {
        mActivity = b.mActivity;
        mFrame = new FrameLayout(mActivity);
        mWebView = new WebView(mActivity);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (b.mSecurityType == SecurityType.STRICT_CHECK) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }
        mFrame.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (b.mUseIndicator) {
            mIndicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            mIndicator.setMax(100);
            if (b.mIndicatorColor != 0) {
                mIndicator.setProgressTintList(ColorStateList.valueOf(b.mIndicatorColor));
            }
            int height = (int) (3 * mActivity.getResources().getDisplayMetrics().density);
            mIndicator.setVisibility(View.GONE);
            mFrame.addView(mIndicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        } else {
            mIndicator = null;
        }

        if (b.mErrorView != null) {
            setErrorView(b.mErrorView, 0);
        } else if (b.mErrorLayoutId != 0) {
            View v = LayoutInflater.from(mActivity).inflate(b.mErrorLayoutId, mFrame, false);
            setErrorView(v, b.mErrorClickViewId);
        }

        mWebView.setWebViewClient(new DefaultWebClient(this, b.mOpenOtherPageWays));
        WebChromeClient chrome = b.mWebChromeClient != null ? b.mWebChromeClient : new WebChromeClient();
        chrome.mAgentWeb = this;
        mWebView.setWebChromeClient(chrome);

        ViewParent old = mFrame.getParent();
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(mFrame);
        }
        if (b.mLayoutParams != null) {
            b.mParent.addView(mFrame, b.mIndex, b.mLayoutParams);
        } else {
            b.mParent.addView(mFrame, b.mIndex);
        }
        mWebLifeCycle = new WebLifeCycle(mWebView);
    }

    private void setErrorView(View view, @IdRes int clickViewId) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        mErrorView = view;
        view.setVisibility(View.GONE);
        mFrame.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View retry = clickViewId != 0 ? view.findViewById(clickViewId) : null;
        if (retry != null) {
            retry.setOnClickListener(v -> {
                mMainFrameError = false;
                view.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.reload();
            });
        }
    }

    void onProgress(int progress) {
        if (mIndicator == null) {
            return;
        }
        mIndicator.setProgress(progress);
        mIndicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    void onPageStarted() {
        mMainFrameError = false;
        if (mIndicator != null) {
            mIndicator.setProgress(0);
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    void onPageFinished() {
        if (mIndicator != null) {
            mIndicator.setVisibility(View.GONE);
        }
        if (!mMainFrameError && mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    void onMainFrameError() {
        mMainFrameError = true;
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.INVISIBLE);
        }
    }

    private AgentWeb go(@Nullable String url) {
        if (url != null) {
            mWebView.loadUrl(url);
        }
        return this;
    }

    /** Goes one page back in the WebView's history; false when there is no earlier page. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** The back key goes back in the history; other keys are not handled. */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return back();
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    /** Pauses, resumes and finally destroys the WebView along with its host. */
    public static final class WebLifeCycle {
        private final WebView mWebView;

        WebLifeCycle(WebView webView) {
            mWebView = webView;
        }

        public void onResume() {
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        public void onPause() {
            mWebView.onPause();
            mWebView.pauseTimers();
        }

        public void onDestroy() {
            mWebView.stopLoading();
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.setWebChromeClient(null);
            mWebView.destroy();
        }
    }

    public static final class AgentWebBuilder {
        private final Activity mActivity;

        AgentWebBuilder(Activity activity) {
            mActivity = activity;
        }

        public IndicatorBuilder setAgentWebParent(@NonNull ViewGroup parent, @Nullable ViewGroup.LayoutParams lp) {
            return setAgentWebParent(parent, -1, lp);
        }

        public IndicatorBuilder setAgentWebParent(@NonNull ViewGroup parent, int index, @Nullable ViewGroup.LayoutParams lp) {
            CommonBuilder b = new CommonBuilder(mActivity);
            b.mParent = parent;
            b.mIndex = index;
            b.mLayoutParams = lp;
            return new IndicatorBuilder(b);
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder mBuilder;

        IndicatorBuilder(CommonBuilder builder) {
            mBuilder = builder;
        }

        public CommonBuilder useDefaultIndicator(@ColorInt int color) {
            mBuilder.mUseIndicator = true;
            mBuilder.mIndicatorColor = color;
            return mBuilder;
        }

        public CommonBuilder useDefaultIndicator() {
            mBuilder.mUseIndicator = true;
            return mBuilder;
        }

        public CommonBuilder closeIndicator() {
            mBuilder.mUseIndicator = false;
            return mBuilder;
        }
    }

    public static final class CommonBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private int mIndex = -1;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mUseIndicator;
        private int mIndicatorColor;
        private WebChromeClient mWebChromeClient;
        private SecurityType mSecurityType = SecurityType.DEFAULT_CHECK;
        private DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;
        private View mErrorView;
        private int mErrorLayoutId;
        private int mErrorClickViewId;

        CommonBuilder(Activity activity) {
            mActivity = activity;
        }

        public CommonBuilder setWebChromeClient(@Nullable WebChromeClient webChromeClient) {
            mWebChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setSecurityType(@NonNull SecurityType type) {
            mSecurityType = type;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(@Nullable DefaultWebClient.OpenOtherPageWays ways) {
            mOpenOtherPageWays = ways;
            return this;
        }

        /** The view shown in place of the page when the main page fails to load. */
        public CommonBuilder setMainFrameErrorView(@NonNull View view) {
            mErrorView = view;
            return this;
        }

        /** The layout shown when the main page fails to load; a click on clickViewId reloads. */
        public CommonBuilder setMainFrameErrorView(@LayoutRes int errorLayout, @IdRes int clickViewId) {
            mErrorLayoutId = errorLayout;
            mErrorClickViewId = clickViewId;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    /** The created AgentWeb before it loads its first page. */
    public static final class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(@Nullable String url) {
            return mAgentWeb.go(url);
        }
    }
}
