// Stand-in for the unserved AgentWeb library: the WebViewClient AgentWeb installs. Web pages
// (http, https, file, about, data) load in the WebView; links for other apps (tel:, mailto:,
// intent:, market:, ...) open another app as OpenOtherPageWays says; a failed main page shows the
// error view.
package com.just.agentweb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import java.net.URISyntaxException;

public class DefaultWebClient extends WebViewClient {

    /** How a link that belongs to another app is handled. */
    public enum OpenOtherPageWays {
        /** Open the other app at once. */
        DIRECT,
        /** Ask the user before opening the other app. */
        ASK,
        /** Never open other apps. */
        DISALLOW
    }

    private final AgentWeb mAgentWeb;
    private final OpenOtherPageWays mWays;

    DefaultWebClient(AgentWeb agentWeb, OpenOtherPageWays ways) {
        mAgentWeb = agentWeb;
        mWays = ways == null ? OpenOtherPageWays.ASK : ways;
    }

    private static boolean isWebScheme(String url) {
        String lower = url.toLowerCase();
        return lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:")
                || lower.startsWith("about:") || lower.startsWith("data:") || lower.startsWith("javascript:");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || isWebScheme(url)) {
            return false;
        }
        openOtherApp(view.getContext(), url);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    private void openOtherApp(Context context, String url) {
        if (mWays == OpenOtherPageWays.DISALLOW) {
            return;
        }
        final Intent intent;
        try {
            intent = url.startsWith("intent:")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (mWays == OpenOtherPageWays.DIRECT) {
            startSafely(context, intent);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("Leave this page and open another app?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> startSafely(context, intent))
                .show();
    }

    private static void startSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no app handles this link
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mAgentWeb.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mAgentWeb.onPageFinished();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Before API 23 this callback fires only for the main frame.
        mAgentWeb.onMainFrameError();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            mAgentWeb.onMainFrameError();
        }
    }
}
