/*
 * Pairs one WifiInfoEntity with a flag for a Wi-Fi row in a device-setup list, so the list can
 * show which networks the device already holds.
 */
package com.zaldemex.beebird.device.beebird.ui.entity;

import com.zaldemex.talkie.msgevent.msgcontent.u2u.WifiInfoEntity;

public class DeviceAddWifiAdapterEntity {
    private WifiInfoEntity data;
    private boolean isSavedAtDevice;//设备端是否存储了此wifi

    /**
     * Both values come from the caller; nothing here checks data for null.
     */
    public DeviceAddWifiAdapterEntity(boolean isSavedAtDevice, WifiInfoEntity data) {

        this.isSavedAtDevice = isSavedAtDevice;
        this.data = data;
    }

    public WifiInfoEntity getData() {
        return data;
    }

    public boolean isSavedAtDevice() {
        return isSavedAtDevice;
    }

    public void setData(WifiInfoEntity data) {
        this.data = data;
    }

    public void setSavedAtDevice(boolean savedAtDevice) {
        isSavedAtDevice = savedAtDevice;
    }
}
