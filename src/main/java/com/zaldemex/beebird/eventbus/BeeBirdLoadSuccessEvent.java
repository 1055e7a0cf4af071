/*
 * Event wrapping a list of bound device entities. The list is stored by reference as passed, so
 * changes to it are seen by every holder of the event.
 */
package com.zaldemex.beebird.eventbus;

import com.zaldemex.beebird.DB.entity.BindDeviceEntity;

import java.util.List;

/**
 * 职责: 设备列表加载成功事件
 */
public class BeeBirdLoadSuccessEvent {

    private List<BindDeviceEntity> deviceEntityList;

    public BeeBirdLoadSuccessEvent(List<BindDeviceEntity> deviceEntityList) {
        this.deviceEntityList = deviceEntityList;
    }

    public List<BindDeviceEntity> getDeviceEntityList() {
        return deviceEntityList;
    }

    public void setDeviceEntityList(List<BindDeviceEntity> deviceEntityList) {
        this.deviceEntityList = deviceEntityList;
    }
}
