package com.zaldemex.talkie.msgevent.msgcontent.u2u;

/**
 * U->U 设备名称修改(type 13): the new device name.
 */
public class ChangeDeviceNameMsgContent {
    private String deviceName;

    public ChangeDeviceNameMsgContent(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
