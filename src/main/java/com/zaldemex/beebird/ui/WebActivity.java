/*
 * Shows one web page in an AgentWeb view under a top bar, and keeps the bar's title and the page's
 * lifecycle in step with the activity. start() puts the address in the extras under "url".
 * BaseActivity.onCreate then calls setupWindow, then checkArguments, which stores the address,
 * then initViews, which sets a fixed title for known server addresses and builds the main
 * AgentWeb. For four of those addresses, the main frame's error view hosts a second AgentWeb that
 * loads a local asset page; other addresses get a retry layout. Back navigation walks the web
 * history before the activity finishes, and pause, resume and destroy are forwarded to both web
 * instances.
 */
package com.zaldemex.beebird.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ServerUrls;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class WebActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.web_container)
    LinearLayout webContainer;
    /**
     * Set only by checkArguments. It is non-empty whenever initViews runs, because BaseActivity
     * finishes the activity instead of calling initViews when the check fails.
     */
    private String url;

    private AgentWeb agentWeb;

    /**
     * Web view inside the main frame's error view. It stays null unless createErrorView ran, so
     * the lifecycle methods check it before forwarding.
     */
    private AgentWeb errorAgentWeb;

    /**
     * Replaces the top bar title with the page's own title once it arrives, so pages without a
     * fixed title in initViews still get one.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // 如果 title 有内容而且是网页本身的标题( 而不是 url )
            if (!TextUtils.isEmpty(title) && !view.getUrl().contains(title)) {
                mTopbar.setTitle(title);
            }
        }
    };

    /**
     * The key "url" must match the one read in checkArguments.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Inflated with attachToRoot false so that AgentWeb can place the view as its main frame error
     * view itself. The asset page starts loading here, while the main page is being set up, not
     * when the main page fails.
     */
    private View createErrorView(String url) {
        View errorView = getLayoutInflater().inflate(R.layout.md_error_view_web, webContainer, false);
        LinearLayout llAgentWebParent = errorView.findViewById(R.id.ll_agentweb_parent);
        // -1 is MATCH_PARENT for both width and height.
        errorAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(llAgentWebParent, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator(UIUtils.getColor(R.color.appMainColor))// 进度条颜色
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)// 打开其他应用时，弹窗咨询用户是否前往其他应用
                .createAgentWeb()// 创建AgentWeb
                .ready()
                .go(url);
        return errorView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected boolean checkArguments(Bundle bundle) {
        // The assignment inside the expression stores the address as a side effect. A null bundle
        // short-circuits, which leaves url null and the result false.
        return bundle != null && !TextUtils.isEmpty(url = bundle.getString("url"));
    }

    @Override
    protected void initViews() {
        mTopbar.setBottomDividerAlpha(255);
        // Addresses not listed keep an empty title until onReceivedTitle supplies one. Some pairs
        // share a title; for example, pocUrlFive and pocUrlSix both show about_version.
        if (url.equals(ServerUrls.pocUrlTwo)) {
            mTopbar.setTitle(R.string.agreement3);
        } else if (url.equals(ServerUrls.pocUrlOne)) {
            mTopbar.setTitle(R.string.agreement2);
        } else if (url.equals(ServerUrls.pocUrlThree)) {
            mTopbar.setTitle(R.string.agreement1);
        } else if (url.equals(ServerUrls.pocUrlFive)) {
            mTopbar.setTitle(R.string.about_version);
        } else if (url.equals(ServerUrls.pocUrlSix)) {
            mTopbar.setTitle(R.string.about_version);
        } else if (url.equals(ServerUrls.pocUrlFour)) {
            mTopbar.setTitle(R.string.about_update);
        } else if (url.equals(ServerUrls.pocUrlSeven)) {
            mTopbar.setTitle(R.string.about_update);
        } else if (url.equals(ServerUrls.pocUrlEight)) {
            mTopbar.setTitle(R.string.about_func);
        } else if (url.equals(ServerUrls.pocUrlNine)) {
            mTopbar.setTitle(R.string.about_func);
        }

        mTopbar.addLeftImageButton(R.mipmap.topbar_back, QMUIViewHelper.generateViewId()).setOnClickListener(v -> {
            // back() returns false when the web view has no earlier page, and only then does the
            // button close the activity.
            if (!agentWeb.back()) {
                finish();
            }
        });

        AgentWeb.CommonBuilder builder = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator(UIUtils.getColor(R.color.appMainColor))// 进度条颜色
                .setWebChromeClient(chromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);// 打开其他应用时，弹窗咨询用户是否前往其他应用
        // Each of these four addresses gets its own asset page as a fallback. Any other address
        // shows md_error_view, whose error_retry view is the retry control.
        if (url.equals(ServerUrls.pocUrlFive)) {
            builder.setMainFrameErrorView(createErrorView(ServerUrls.assetHtmlUrlTwo));
        } else if (url.equals(ServerUrls.pocUrlSix)) {
            builder.setMainFrameErrorView(createErrorView(ServerUrls.assetHtmlUrlThree));
        } else if (url.equals(ServerUrls.pocUrlFour)) {
            builder.setMainFrameErrorView(createErrorView(ServerUrls.assetHtmlUrlOne));
        } else if (url.equals(ServerUrls.pocUrlSeven)) {
            builder.setMainFrameErrorView(createErrorView(ServerUrls.assetHtmlUrlFour));
        } else {
            builder.setMainFrameErrorView(R.layout.md_error_view, R.id.error_retry);
        }
        // Must follow the error view choice, since the builder applies it when the AgentWeb is
        // created.
        agentWeb = builder.createAgentWeb()// 创建AgentWeb
                .ready()
                .go(url);
    }

    @Override
    protected void setupWindow() {
        // Runs from BaseActivity.onCreate before checkArguments, so url is not yet known here.
        super.setupWindow();
        // 状态栏亮色模式
        StatusBarHelper.setStatusBarLightMode(this);
        // Pans the window so a focused input field stays visible, instead of resizing the layout
        // around the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    protected void onDestroy() {
        // agentWeb is not created when the activity finishes early for a missing url
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        if (errorAgentWeb != null) {
            errorAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets AgentWeb consume the key first, for example the back key when it can go back a
        // page; otherwise the normal handling applies.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web views are paused before the activity's own onPause runs.
        agentWeb.getWebLifeCycle().onPause();
        if (errorAgentWeb != null) {
            errorAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Mirrors onPause: both web views resume before the activity's own onResume.
        agentWeb.getWebLifeCycle().onResume();
        if (errorAgentWeb != null) {
            errorAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }
}
