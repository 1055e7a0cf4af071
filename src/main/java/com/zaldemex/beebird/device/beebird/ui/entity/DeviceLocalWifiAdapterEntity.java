/*
 * Wraps one Wi-Fi network stored on a device for DeviceWifiAdapter. isToEdit decides whether the
 * row shows its remove icon, and isCheck decides whether that icon is drawn selected.
 */
package com.zaldemex.beebird.device.beebird.ui.entity;

import com.zaldemex.talkie.msgevent.msgcontent.u2u.WifiInfoEntity;

public class DeviceLocalWifiAdapterEntity {
    /**
     * data is public and also has a getter and setter, so callers may read or replace it either
     * way.
     */
    public WifiInfoEntity data;
    private boolean isCheck;
    private boolean isToEdit;

    public DeviceLocalWifiAdapterEntity(WifiInfoEntity data, boolean isToEdit, boolean isCheck) {
        this.data = data;
        this.isToEdit = isToEdit;
        this.isCheck = isCheck;
    }

    public WifiInfoEntity getData() {
        return data;
    }

    public boolean isCheck() {
        return isCheck;
    }


    public boolean isToEdit() {
        return isToEdit;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setData(WifiInfoEntity data) {
        this.data = data;
    }

    public void setToEdit(boolean toEdit) {
        isToEdit = toEdit;
    }
}
