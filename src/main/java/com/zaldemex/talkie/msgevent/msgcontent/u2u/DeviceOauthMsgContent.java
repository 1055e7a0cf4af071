/*
 * Carries a code string plus an int status; the one-argument constructor leaves status at 0, while
 * the two-argument constructor sets both.
 */
package com.zaldemex.talkie.msgevent.msgcontent.u2u;

public class DeviceOauthMsgContent {
    private String code;
    /**
     * Stays 0 until set, because no default is assigned.
     */
    private int status;

    public DeviceOauthMsgContent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DeviceOauthMsgContent(String code, int status) {
        this.code = code;
        this.status = status;
    }
}
