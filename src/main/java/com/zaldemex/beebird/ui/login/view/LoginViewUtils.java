/*
 * Static helpers that each take a LoginView. As written, none of them reads or changes the view:
 * the phone, password and code getters return null, and the other methods have empty bodies.
 * Callers must therefore handle null results.
 */
package com.zaldemex.beebird.ui.login.view;

import com.zaldemex.baselib.user.UserInfo;

public final class LoginViewUtils {
    public static String getPhoneFromView(LoginView view) {
        return null;
    }

    public static void showPhoneError(LoginView view, String tip) {

    }

    public static void showTip(LoginView view, String tip) {

    }

    public static String getPasswordFromView(LoginView view) {
        return null;
    }

    public static void hideLoading(LoginView view) {

    }

    public static String getCodeFromView(LoginView view) {
        return null;
    }

    public static void showAlert(LoginView view, String title, String message) {

    }

    public static void saveUserInfo(LoginView view, UserInfo userInfo) {

    }
}
