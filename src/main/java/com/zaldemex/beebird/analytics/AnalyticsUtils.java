/*
 * Wraps the JAnalytics SDK in static helpers. initAnalytics sets up the SDK and its crash handler,
 * and the two log methods build a count event or a login event and send it through
 * JAnalyticsInterface.onEvent. Every call gets its Context from getContext, so all reporting uses
 * the instance returned by BaseApp.getInstance.
 */
package com.zaldemex.beebird.analytics;

import android.content.Context;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.LoginEvent;

import com.zaldemex.baselib.base.BaseApp;

public class AnalyticsUtils {

    // 上报数据事件Action定义

    // 绑定设备
    public static String bindDeviceAction = "bindDeviceAction";
    public static String normalGroupAction = "normalGroupAction";
    public static String dialogAction = "dialogAction";
    // 小爱同学授权
    public static String authXiaoaiAction = "authXiaoaiAction";
    // 微信登录
    public static String loginWxAction = "loginFengyuServee_WX";
    // 小米登录
    public static String loginMiAction = "loginFengyuServee_MI";
    // 密码登录
    public static String pwLogin = "pwLogin";
    // 验证码登录
    public static String verifyCodeLogin = "verifyCodeLogin";

    /**
     * Sends a count event named by action. The key and value pair is attached only when both are
     * non-null, so logCountEvent(bindDeviceAction, null, "x") reports the bare event with no pair.
     */
    public static void logCountEvent(String action, String key, String value) {
        Event countEvent = new CountEvent().setEventId(action);
        if (key != null && value != null) {
            countEvent.addKeyValue(key, value);
        }
        JAnalyticsInterface.onEvent(getContext(), countEvent);
    }

    /**
     * The order is debug mode before init, then a report period of 0, then the crash handler
     * through initCrashReport.
     */
    public static void initAnalytics(){
        JAnalyticsInterface.setDebugMode(true);
        JAnalyticsInterface.init(getContext());
        JAnalyticsInterface.setAnalyticsReportPeriod(getContext(),0);
        initCrashReport();
    }

    public static void initCrashReport() {
        JAnalyticsInterface.initCrashHandler(getContext());
    }

    public static void logLoginEvent(String loginType, boolean success){
        LoginEvent event = new LoginEvent(loginType, success);
        JAnalyticsInterface.onEvent(getContext(), event);
    }

    public static Context getContext() {
        return BaseApp.getInstance();
    }
}
