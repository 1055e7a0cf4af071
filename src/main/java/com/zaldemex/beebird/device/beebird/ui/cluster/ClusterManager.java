package com.zaldemex.beebird.device.beebird.ui.cluster;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the device markers on an AMap: items closer together than clusterSize pixels at the
 * current zoom share one marker showing their count. The clusters are rebuilt when the zoom
 * changes and on updateClusters (after the item list was refilled in place).
 */
public class ClusterManager implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    private final AMap aMap;
    private final List<ClusterItem> clusterItems;
    private final int clusterSize;
    private final Context context;
    private final List<Cluster> clusters = new ArrayList<>();
    private final Map<Marker, Cluster> markerClusters = new HashMap<>();
    private ClusterClickListener clusterClickListener;
    private float lastZoom = -1;
    private boolean destroyed;

    public ClusterManager(AMap aMap, List<ClusterItem> clusterItems, int clusterSize, Context context) {
        this.aMap = aMap;
        this.clusterItems = clusterItems;
        this.clusterSize = clusterSize;
        this.context = context;
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        updateClusters();
    }

    public void setOnClusterClickListener(ClusterClickListener listener) {
        this.clusterClickListener = listener;
    }

    /**
     * Re-groups every item at the current scale and replaces the markers.
     */
    public void updateClusters() {
        if (destroyed) {
            return;
        }
        removeMarkers();
        // metres covered by clusterSize pixels at the current zoom
        double clusterDistance = aMap.getScalePerPixel() * clusterSize;
        for (ClusterItem item : clusterItems) {
            Cluster target = null;
            for (Cluster cluster : clusters) {
                if (AMapUtils.calculateLineDistance(item.getPosition(), cluster.getCenterLatLng()) < clusterDistance) {
                    target = cluster;
                    break;
                }
            }
            if (target == null) {
                target = new Cluster(item.getPosition());
                clusters.add(target);
            }
            target.addClusterItem(item);
        }
        for (Cluster cluster : clusters) {
            MarkerOptions options = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(cluster.getCenterLatLng())
                    .icon(BitmapDescriptorFactory.fromView(buildClusterView(cluster)));
            Marker marker = aMap.addMarker(options);
            cluster.setMarker(marker);
            markerClusters.put(marker, cluster);
        }
    }

    private TextView buildClusterView(Cluster cluster) {
        TextView textView = new TextView(context);
        String text;
        if (cluster.getClusterCount() == 1) {
            String name = cluster.getClusterItems().get(0).getDevice().getDeviceName();
            text = TextUtils.isEmpty(name) ? "1" : name.substring(0, 1);
        } else {
            text = String.valueOf(cluster.getClusterCount());
        }
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setWidth(clusterSize);
        textView.setHeight(clusterSize);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#3D77EA"));
        textView.setBackground(background);
        return textView;
    }

    private void removeMarkers() {
        for (Cluster cluster : clusters) {
            if (cluster.getMarker() != null) {
                cluster.getMarker().remove();
            }
        }
        clusters.clear();
        markerClusters.clear();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only a zoom change alters which items lie within clusterSize pixels of each other.
        if (cameraPosition.zoom != lastZoom) {
            lastZoom = cameraPosition.zoom;
            updateClusters();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster cluster = markerClusters.get(marker);
        if (cluster != null && clusterClickListener != null) {
            clusterClickListener.onClusterClick(marker, cluster);
            return true;
        }
        return false;
    }

    public void onDestroy() {
        removeMarkers();
        destroyed = true;
        clusterClickListener = null;
    }
}
