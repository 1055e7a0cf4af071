/*
 * Holds a device online-state change, a user id and an int state, stored as passed. Which int
 * values mean online or offline is not defined in this class.
 */
package com.zaldemex.talkie.msgevent.msgcontent.m2u;

/**
 * M->U 收到设备在线状态变化(M:user/device.status.changed)
 */
public class DeviceStatusOnlineChangeMsgContent {
    private Long userId;  //设备用户id
    private int state;    //新的在线状态

    /**
     * userId may be null, and state is taken as given, with no range check.
     */
    public DeviceStatusOnlineChangeMsgContent(Long userId, int state) {
        this.userId = userId;
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public Long getUserId() {
        return userId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
