/*
 * Holds the token returned by changePassword; SetPasswordPresenter copies it into UserCache.
 */
package com.zaldemex.beebird.ui.login.entity;

public class TokenBean {

    public String token;
}
