// Stand-in for the unserved AgentWeb library: the chrome client the app extends. It is a plain
// android.webkit.WebChromeClient that also moves the AgentWeb progress indicator.
package com.just.agentweb;

import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {

    AgentWeb mAgentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mAgentWeb != null) {
            mAgentWeb.onProgress(newProgress);
        }
    }
}
