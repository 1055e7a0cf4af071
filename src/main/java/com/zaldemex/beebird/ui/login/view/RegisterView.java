/*
 * Adds filling in the phone and password, and showing password errors.
 */
package com.zaldemex.beebird.ui.login.view;

public interface RegisterView extends PhoneInputView {
    void fillCredentials(String phone, String password);

    void showPasswordError(String tip);
}
