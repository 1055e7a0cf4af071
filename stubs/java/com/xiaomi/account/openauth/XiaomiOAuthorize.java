/*
 * Stand-in for the unserved Xiaomi account OAuth SDK (com.xiaomi.account.openauth): collects the
 * request settings and, on startGetOAuthCode, opens the authorization page (the customized
 * AuthorizeActivityBase subclass given, else AuthorizeActivityBase itself). The page hands back a
 * fresh authorization code when the user confirms, or cancels when the user backs out. No Xiaomi
 * account service is contacted.
 */
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class XiaomiOAuthorize {

    static final String EXTRA_REQUEST_ID = "xiaomi_oauth_request_id";

    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, Request> PENDING = new ConcurrentHashMap<>();

    private long appId;
    private String redirectUrl;
    private int[] scope;
    private String state;
    private boolean keepCookies;
    private boolean useSystemAccountLogin;
    private int platform;
    private String deviceId;
    private Class<? extends AuthorizeActivityBase> activityClass;

    public XiaomiOAuthorize setAppId(long appId) {
        this.appId = appId;
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        this.scope = scope;
        return this;
    }

    public XiaomiOAuthorize setState(String state) {
        this.state = state;
        return this;
    }

    public XiaomiOAuthorize setKeepCookies(boolean keepCookies) {
        this.keepCookies = keepCookies;
        return this;
    }

    public XiaomiOAuthorize setUseSystemAccountLogin(boolean useSystemAccountLogin) {
        this.useSystemAccountLogin = useSystemAccountLogin;
        return this;
    }

    public XiaomiOAuthorize setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    public XiaomiOAuthorize setDeviceID(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public XiaomiOAuthorize setCustomizedAuthorizeActivityClass(Class<? extends AuthorizeActivityBase> activityClass) {
        this.activityClass = activityClass;
        return this;
    }

    /**
     * Opens the authorization page and returns at once; the future completes when the page
     * closes.
     */
    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetOAuthCode(Activity activity) {
        XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthFuture<>();
        long id = NEXT_ID.getAndIncrement();
        PENDING.put(id, new Request(appId, redirectUrl, scope, state, future));
        Class<?> target = activityClass != null ? activityClass : AuthorizeActivityBase.class;
        Intent intent = new Intent(activity, target).putExtra(EXTRA_REQUEST_ID, id);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            PENDING.remove(id);
            future.set(XiaomiOAuthResults.ofError(-1, "cannot open the authorization page: " + e.getMessage()));
        }
        return future;
    }

    static Request pending(long id) {
        return PENDING.get(id);
    }

    static void finish(long id) {
        PENDING.remove(id);
    }

    /** One open authorization: what the page shows and where its result goes. */
    static final class Request {
        final long appId;
        final String redirectUrl;
        final int[] scope;
        final String state;
        final XiaomiOAuthFuture<XiaomiOAuthResults> future;

        Request(long appId, String redirectUrl, int[] scope, String state,
                XiaomiOAuthFuture<XiaomiOAuthResults> future) {
            this.appId = appId;
            this.redirectUrl = redirectUrl;
            this.scope = scope;
            this.state = state;
            this.future = future;
        }
    }
}
