/*
 * Lists the operations an SMS code can be requested for, each mapped to an integer code; the
 * description is passed in but not kept.
 */
package com.zaldemex.beebird.http.business;

public enum SmsCodeType {
    UNKNOWN(-1, "未知操作"),
    REG(0, "注册"),
    LOGIN(1, "登录"),
    BIND(2, "绑定手机"),
    FORGET(3, "忘记密码"),
    CHANGE_PWD(4, "修改密码"),
    CHANGE_PHONE(5, "修改电话");

    private Integer code;

    SmsCodeType(Integer code, String description) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
