/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served jar needs native libraries
 * that a JVM run cannot load. No map tiles are drawn; MapView draws only the markers (as their icons,
 * or dots) over a plain background.
 * Converts between map positions and view pixels for the current camera.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng position) {
        CameraPosition c = map.getCameraPosition();
        double[] center = AMap.toWorld(c.target, c.zoom);
        double[] p = AMap.toWorld(position, c.zoom);
        return new Point((int) Math.round(p[0] - center[0] + map.viewWidth() / 2.0),
                (int) Math.round(p[1] - center[1] + map.viewHeight() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition c = map.getCameraPosition();
        double[] center = AMap.toWorld(c.target, c.zoom);
        return AMap.fromWorld(center[0] + point.x - map.viewWidth() / 2.0,
                center[1] + point.y - map.viewHeight() / 2.0, c.zoom);
    }

    public VisibleRegion getVisibleRegion() {
        int w = map.viewWidth();
        int h = map.viewHeight();
        LatLng nearLeft = fromScreenLocation(new Point(0, h));
        LatLng nearRight = fromScreenLocation(new Point(w, h));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(w, 0));
        LatLngBounds bounds = new LatLngBounds.Builder().include(nearLeft).include(nearRight)
                .include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
