/*
 * Wraps one ShareContactEntity for a list where contacts can be ticked. isCheck starts false
 * because the constructor does not set it.
 */
package com.zaldemex.beebird.device.beebird.ui.entity;

import com.zaldemex.beebird.http.entity.ShareContactEntity;

public class DeviceShareContactAdapterEntity {
    public ShareContactEntity data;
    private boolean isCheck;

    public DeviceShareContactAdapterEntity(ShareContactEntity data) {
        this.data = data;
    }

    public ShareContactEntity getData() {
        return data;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setData(ShareContactEntity data) {
        this.data = data;
    }
}
