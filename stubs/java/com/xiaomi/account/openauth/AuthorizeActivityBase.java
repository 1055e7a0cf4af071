/*
 * Stand-in for the unserved Xiaomi account OAuth SDK (com.xiaomi.account.openauth): the
 * authorization page. In place of Xiaomi's web page it shows a plain consent panel (returned by
 * getWebView() for subclasses to place) with an "Authorize" and a "Cancel" button. Authorize hands
 * a fresh random authorization code (and the request's state) back to the waiting
 * XiaomiOAuthFuture; Cancel, Back or closing the page cancels it. Subclasses get the progress and
 * error-UI hooks the real page calls.
 */
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.Arrays;

public class AuthorizeActivityBase extends Activity {

    private static final SecureRandom RANDOM = new SecureRandom();

    private long requestId;
    private XiaomiOAuthorize.Request request;
    private LinearLayout page;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getLongExtra(XiaomiOAuthorize.EXTRA_REQUEST_ID, -1);
        request = XiaomiOAuthorize.pending(requestId);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        fillPage();
        if (getClass() == AuthorizeActivityBase.class) {
            setContentView(page);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showPageState();
    }

    /** The page content, for a customized subclass to place in its layout. */
    protected View getWebView() {
        return page;
    }

    /** Reloads the page. */
    protected void refreshWebView() {
        onShowProgress();
        fillPage();
        showPageState();
    }

    private void showPageState() {
        onUpdateProgress(100);
        onHideProgress();
        if (request == null) {
            onShowErrorUI();
        } else {
            onHideErrorUI();
        }
    }

    private void fillPage() {
        page.removeAllViews();
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        if (request == null) {
            text.setText("This authorization request is no longer valid.");
            page.addView(text);
            return;
        }
        text.setText("Allow app " + request.appId + " to use your Xiaomi account"
                + (request.scope != null ? " (scopes " + Arrays.toString(request.scope) + ")" : "") + "?");
        page.addView(text);
        Button authorize = new Button(this);
        authorize.setText("Authorize");
        authorize.setContentDescription("xiaomi_oauth_authorize");
        authorize.setOnClickListener(v -> authorize());
        page.addView(authorize);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setContentDescription("xiaomi_oauth_cancel");
        cancel.setOnClickListener(v -> cancelAuthorization());
        page.addView(cancel);
    }

    private void authorize() {
        if (request != null && !answered) {
            answered = true;
            request.future.set(XiaomiOAuthResults.ofCode(newCode(), request.state));
            XiaomiOAuthorize.finish(requestId);
        }
        finish();
    }

    private void cancelAuthorization() {
        cancelRequest();
        finish();
    }

    private void cancelRequest() {
        if (request != null && !answered) {
            answered = true;
            request.future.cancel();
            XiaomiOAuthorize.finish(requestId);
        }
    }

    @Override
    public void onBackPressed() {
        cancelAuthorization();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            cancelRequest();
        }
        super.onDestroy();
    }

    protected void onShowProgress() {
    }

    protected void onHideProgress() {
    }

    protected void onUpdateProgress(int progress) {
    }

    protected void onShowErrorUI() {
    }

    protected void onHideErrorUI() {
    }

    private static String newCode() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
