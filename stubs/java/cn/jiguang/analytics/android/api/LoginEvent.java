/*
 * Stand-in for the unserved JAnalytics SDK (cn.jiguang.analytics): a login attempt with its method
 * and outcome.
 */
package cn.jiguang.analytics.android.api;

import java.util.Map;

public class LoginEvent extends Event {

    private final String loginMethod;
    private final boolean loginSuccess;

    public LoginEvent(String loginMethod, boolean loginSuccess) {
        super("login");
        this.loginMethod = loginMethod;
        this.loginSuccess = loginSuccess;
    }

    @Override
    String type() {
        return "login";
    }

    @Override
    void putFields(Map<String, Object> fields) {
        fields.put("login_method", loginMethod);
        fields.put("login_success", loginSuccess);
    }
}
