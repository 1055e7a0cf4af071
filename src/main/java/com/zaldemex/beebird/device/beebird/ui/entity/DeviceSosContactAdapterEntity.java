/*
 * Wraps one SosContactEntity for a list where contacts can be ticked. isCheck starts false because
 * the constructor does not set it.
 */
package com.zaldemex.beebird.device.beebird.ui.entity;

import com.zaldemex.beebird.http.entity.SosContactEntity;

public class DeviceSosContactAdapterEntity {
    public SosContactEntity data;
    private boolean isCheck;

    public DeviceSosContactAdapterEntity(SosContactEntity data) {
        this.data = data;
    }

    public SosContactEntity getData() {
        return data;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setData(SosContactEntity data) {
        this.data = data;
    }
}
