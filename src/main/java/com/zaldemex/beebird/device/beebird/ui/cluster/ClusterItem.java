package com.zaldemex.beebird.device.beebird.ui.cluster;

import com.amap.api.maps.model.LatLng;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;

/**
 * One located device on the map.
 */
public class ClusterItem {
    private final LatLng position;
    private final BindDeviceEntity device;

    public ClusterItem(LatLng position, BindDeviceEntity device) {
        this.position = position;
        this.device = device;
    }

    public LatLng getPosition() {
        return position;
    }

    public BindDeviceEntity getDevice() {
        return device;
    }
}
