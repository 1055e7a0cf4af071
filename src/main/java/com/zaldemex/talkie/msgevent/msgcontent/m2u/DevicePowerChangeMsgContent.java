/*
 * Holds one device-power-change payload, a user id paired with a power value, set by the
 * constructor and changeable through setters with no validation.
 */
package com.zaldemex.talkie.msgevent.msgcontent.m2u;

/**
 * M-> U 收到设备电量变化(M:user/device.power.change)
 */
public class DevicePowerChangeMsgContent {
    private Long userId;  //设备用户id
    private int power;    //新的电量值

    /**
     * userId is a boxed Long and may be null, and power is stored exactly as given, with no range
     * check.
     */
    public DevicePowerChangeMsgContent(Long userId, int power) {
        this.userId = userId;
        this.power = power;
    }

    public int getPower() {
        return power;
    }

    public Long getUserId() {
        return userId;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
