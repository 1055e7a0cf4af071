package com.zaldemex.beebird.device.beebird.ui.cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices close enough together on screen to share one marker. The marker stands at the first
 * item's position.
 */
public class Cluster {
    private final LatLng centerLatLng;
    private final ArrayList<ClusterItem> clusterItems = new ArrayList<>();
    private Marker marker;

    public Cluster(LatLng centerLatLng) {
        this.centerLatLng = centerLatLng;
    }

    void addClusterItem(ClusterItem clusterItem) {
        clusterItems.add(clusterItem);
    }

    public int getClusterCount() {
        return clusterItems.size();
    }

    public LatLng getCenterLatLng() {
        return centerLatLng;
    }

    public List<ClusterItem> getClusterItems() {
        return clusterItems;
    }

    Marker getMarker() {
        return marker;
    }

    void setMarker(Marker marker) {
        this.marker = marker;
    }
}
