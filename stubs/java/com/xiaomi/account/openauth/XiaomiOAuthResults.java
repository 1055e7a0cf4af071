/*
 * Stand-in for the unserved Xiaomi account OAuth SDK (com.xiaomi.account.openauth): the outcome of
 * one authorization, either a code or an error code with its message.
 */
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {

    private final String code;
    private final String state;
    private final int errorCode;
    private final String errorMessage;

    private XiaomiOAuthResults(String code, String state, int errorCode, String errorMessage) {
        this.code = code;
        this.state = state;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    static XiaomiOAuthResults ofCode(String code, String state) {
        return new XiaomiOAuthResults(code, state, 0, null);
    }

    static XiaomiOAuthResults ofError(int errorCode, String errorMessage) {
        return new XiaomiOAuthResults(null, null, errorCode, errorMessage);
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    @Override
    public String toString() {
        return hasError() ? "XiaomiOAuthResults{error=" + errorCode + ", " + errorMessage + "}"
                : "XiaomiOAuthResults{code=" + code + "}";
    }
}
