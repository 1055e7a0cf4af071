/*
 * Event carrying a bound device entity plus an int code saying which aspect changed. The code is
 * meant to be one of the UPDATE_ constants. Nothing validates it, so subscribers should handle
 * unknown values.
 */
package com.zaldemex.beebird.eventbus;

import com.zaldemex.beebird.DB.entity.BindDeviceEntity;

/**
 * 职责: 设备信息发生变化事件
 */
public class BeeBirdDeviceUpdatedEvent {

    public static final int UPDATE_DEFAULT = 0;
    public static final int UPDATE_AUTHORIZED = 1;
    public static final int UPDATE_DEVICE_NAME = 2;
    public static final int UPDATE_DEVICE_AVATAR = 3;


    private BindDeviceEntity entity;
    /**
     * The UPDATE_DEFAULT initializer is always overwritten by the constructor's argument.
     */
    private int updateWhat = UPDATE_DEFAULT;

    public BeeBirdDeviceUpdatedEvent(BindDeviceEntity entity, int updateWhat) {
        this.entity = entity;
        this.updateWhat = updateWhat;
    }

    public BindDeviceEntity getEntity() {
        return entity;
    }

    public int getUpdateWhat() {
        return updateWhat;
    }

    public void setEntity(BindDeviceEntity entity) {
        this.entity = entity;
    }

    public void setUpdateWhat(int updateWhat) {
        this.updateWhat = updateWhat;
    }
}
