/*
 * Holds the A308's device-wide settings. setFrom merges a protobuf DeviceParam into these fields,
 * and the settings fragment reads them to draw its switches. Fields sent as protobuf switches
 * become booleans that are true only for SWITCH.ON. The current channel is kept as a nested
 * A308ChannelInfo that is updated in place rather than replaced.
 */
package com.zaldemex.beebird.device.bleDevice.a308.models;

import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos;

import java.io.UnsupportedEncodingException;

public class A308DeviceParam {
    private int verHw;
    private int verSoft;
    private String deviceName;
    private String bleName;
    private int charge;
    /**
     * Stays null until a message carrying ch reaches setFrom or setCh is called.
     */
    private A308ChannelInfo ch;
    private boolean voiceAlert;         // 语言提示开关
    private boolean isAllPublic;
    private int pwSaveMode;             // 省电模式
    /**
     * Null until set. The protobuf enum is kept as is because the settings fragment compares it
     * against VOICETYPE_CLOSE.
     */
    private A308Protos.VOICETYPE voiceType;     // 语音语言
    private int channelShowType;        // 频道显示类型
    private boolean autoClock;

    /**
     * Names for the values of channelShowType. setFrom stores the raw int without checking it
     * against them.
     */
    public static final int TYPE_DISPLAY_ALL_CHANNEL = 0;
    public static final int TYPE_DISPLAY_PRESET_CHANNEL = 1;
    public static final int TYPE_DISPLAY_CUSTOM_CHANNEL = 2;

    public String getBleName() {
        return bleName;
    }

    public A308ChannelInfo getCh() {
        return ch;
    }

    public int getChannelShowType() {
        return channelShowType;
    }

    public int getCharge() {
        return charge;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getPwSaveMode() {
        return pwSaveMode;
    }

    public int getVerHw() {
        return verHw;
    }

    public int getVerSoft() {
        return verSoft;
    }

    public A308Protos.VOICETYPE getVoiceType() {
        return voiceType;
    }

    public boolean isAllPublic() {
        return isAllPublic;
    }

    public boolean isAutoClock() {
        return autoClock;
    }

    public boolean isVoiceAlert() {
        return voiceAlert;
    }

    public void setAllPublic(boolean allPublic) {
        isAllPublic = allPublic;
    }

    public void setAutoClock(boolean autoClock) {
        this.autoClock = autoClock;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public void setCh(A308ChannelInfo ch) {
        this.ch = ch;
    }

    public void setChannelShowType(int channelShowType) {
        this.channelShowType = channelShowType;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Only fields present in the message are copied, so a partial message leaves the other fields
     * as they were. Returns this for chaining.
     */
    public A308DeviceParam setFrom(A308Protos.DeviceParam deviceParam) {
        if (deviceParam.hasVerHw()) {
            verHw = deviceParam.getVerHw();
        }
        if (deviceParam.hasVerSoft()) {
            verSoft = deviceParam.getVerSoft();
        }
        try {
            if (deviceParam.hasDeviceName()) {
                // The device name bytes are decoded as GB2312, while bleName below is decoded as
                // UTF-8. The two fields are not interchangeable, because decoding with the other
                // charset would garble non-ASCII names.
                deviceName = new String(deviceParam.getDeviceName().toByteArray(), "GB2312");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (deviceParam.hasBleName()) {
            bleName = deviceParam.getBleName().toStringUtf8();
        }
        if (deviceParam.hasCharge()) {
            charge = deviceParam.getCharge();
        }
        if (deviceParam.hasCh()) {
            // Reuses an existing channel object so its own setFrom merges, keeping channel fields
            // that the new message omits. A new object is created only when none exists yet.
            if (ch == null) {
                ch = new A308ChannelInfo();
            }
            ch.setFrom(deviceParam.getCh());
        }
        if (deviceParam.hasVoiceAlert()) {
            voiceAlert = deviceParam.getVoiceAlert() == A308Protos.SWITCH.ON;
        }
        if (deviceParam.hasIsAllPublic()) {
            isAllPublic = deviceParam.getIsAllPublic() == A308Protos.SWITCH.ON;
        }
        if (deviceParam.hasPwsaveMode()) {
            pwSaveMode = deviceParam.getPwsaveMode();
        }
        if (deviceParam.hasVoiceType()) {
            voiceType = deviceParam.getVoiceType();
        }
        if (deviceParam.hasChannelShowType()) {
            channelShowType = deviceParam.getChannelShowType();
        }
        if (deviceParam.hasAutoClock()) {
            autoClock = deviceParam.getAutoClock() == A308Protos.SWITCH.ON;
        }

        return this;
    }

    public void setPwSaveMode(int pwSaveMode) {
        this.pwSaveMode = pwSaveMode;
    }

    public void setVerHw(int verHw) {
        this.verHw = verHw;
    }

    public void setVerSoft(int verSoft) {
        this.verSoft = verSoft;
    }

    public void setVoiceAlert(boolean voiceAlert) {
        this.voiceAlert = voiceAlert;
    }

    public void setVoiceType(A308Protos.VOICETYPE voiceType) {
        this.voiceType = voiceType;
    }

    @Override
    public String toString() {
        return "A308DeviceParam{" +
                "verHw=" + verHw +
                ", verSoft=" + verSoft +
                ", deviceName='" + deviceName + '\'' +
                ", bleName='" + bleName + '\'' +
                ", charge=" + charge +
                ", ch=" + ch +
                ", voiceAlert=" + voiceAlert +
                ", isAllPublic=" + isAllPublic +
                ", pwSaveMode=" + pwSaveMode +
                ", voiceType=" + voiceType +
                ", channelShowType=" + channelShowType +
                ", autoClock=" + autoClock +
                '}';
    }
}
