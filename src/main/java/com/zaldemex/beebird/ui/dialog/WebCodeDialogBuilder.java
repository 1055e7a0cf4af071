/*
 * Builds a QMUI dialog whose content is a WebView showing a fixed verification page, and exposes a
 * bridge object to that page under the name androidBridge. When the page calls checkResult, the
 * four strings are passed together with the dialog to the WebCodeResultListener. When the WebView
 * leaves the window, it removes its own listener, stops loading, drops the bridge and destroys
 * itself.
 */
package com.zaldemex.beebird.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldemex.beebird.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

public class WebCodeDialogBuilder extends QMUIDialogBuilder {

    private WebView webView;
    private WebCodeResultListener listener;

    public WebCodeDialogBuilder(Context context) {
        super(context);
    }

    @Nullable
    @Override
    protected View onCreateContent(@NonNull QMUIDialog dialog, @NonNull QMUIDialogView parent, @NonNull Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_web_code, parent, false);
        webView = view.findViewById(R.id.web_view);
        // JavaScript must be on for the page to reach androidBridge. Wide viewport with overview
        // mode fits the page to the dialog width, and no-cache forces a fresh load each time.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new JsBridge(), "androidBridge");
        webView.loadUrl("https://poc.service.example/static/codesms.html");
        webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                WebView web = (WebView) v;
                web.removeOnAttachStateChangeListener(this);
                web.stopLoading();
                web.removeJavascriptInterface("androidBridge");
                web.destroy();
            }
        });
        return view;
    }

    public WebCodeDialogBuilder setListener(WebCodeResultListener listener) {
        this.listener = listener;
        return this;
    }

    private class JsBridge {
        @JavascriptInterface
        public void checkResult(String captchaId, String validateId, String secure, String signature) {
            if (listener != null) {
                listener.onResult(mDialog, captchaId, validateId, secure, signature);
            }
        }
    }

    public interface WebCodeResultListener {
        void onResult(QMUIDialog dialog, String captchaId, String validateId, String secure, String signature);
    }
}
