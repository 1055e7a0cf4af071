package com.zaldemex.beebird.device.beebird.ui.cluster;

import com.amap.api.maps.model.Marker;

/**
 * Called when a cluster marker is tapped.
 */
public interface ClusterClickListener {
    void onClusterClick(Marker marker, Cluster cluster);
}
