package com.zaldemex.beebird.device.bleDevice.a108.models;

import androidx.lifecycle.LiveData;

import com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos;

/**
 * The A108's settings as last reported by the device. Observers receive this same object after
 * each merge.
 */
public class DeviceParamLiveData extends LiveData<DeviceParamLiveData> {
    private String name;
    private int deviceId;
    private int verHw;
    private int verSoft;
    private int deviceColor;
    private int sq;
    private boolean vox;
    private int band;
    private boolean polite;
    private boolean keyVoice;
    private A108Protos.LANGUAGE_TYPE langType;
    private boolean bootVoice;

    /**
     * Only fields present in the message overwrite, so a reply to a single-setting request keeps
     * the other values. Observers are notified afterwards.
     */
    public void setFrom(A108Protos.DevInfo devInfo) {
        if (devInfo.hasName()) {
            name = devInfo.getName().toStringUtf8();
        }
        if (devInfo.hasDeviceId()) {
            deviceId = devInfo.getDeviceId();
        }
        if (devInfo.hasVerHw()) {
            verHw = devInfo.getVerHw();
        }
        if (devInfo.hasVerSoft()) {
            verSoft = devInfo.getVerSoft();
        }
        if (devInfo.hasDeviceColor()) {
            deviceColor = devInfo.getDeviceColor();
        }
        if (devInfo.hasSq()) {
            sq = devInfo.getSq();
        }
        if (devInfo.hasVox()) {
            vox = devInfo.getVox() == A108Protos.SWITCH.ON;
        }
        if (devInfo.hasBand()) {
            band = devInfo.getBand();
        }
        if (devInfo.hasPolite()) {
            polite = devInfo.getPolite() == A108Protos.SWITCH.ON;
        }
        if (devInfo.hasKeyVoice()) {
            keyVoice = devInfo.getKeyVoice() == A108Protos.SWITCH.ON;
        }
        if (devInfo.hasLangType()) {
            langType = devInfo.getLangType();
        }
        if (devInfo.hasBootVoice()) {
            bootVoice = devInfo.getBootVoice() == A108Protos.SWITCH.ON;
        }
        postValue(this);
    }

    public String getName() {
        return name;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getVerHw() {
        return verHw;
    }

    public int getVerSoft() {
        return verSoft;
    }

    public int getDeviceColor() {
        return deviceColor;
    }

    public int getSq() {
        return sq;
    }

    public boolean isVox() {
        return vox;
    }

    public int getBand() {
        return band;
    }

    public boolean isPolite() {
        return polite;
    }

    public boolean isKeyVoice() {
        return keyVoice;
    }

    public A108Protos.LANGUAGE_TYPE getLangType() {
        return langType;
    }

    public boolean isBootVoice() {
        return bootVoice;
    }
}
