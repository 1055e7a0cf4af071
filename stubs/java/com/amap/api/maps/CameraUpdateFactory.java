/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served jar needs native libraries
 * that a JVM run cannot load. No map tiles are drawn; MapView draws only the markers (as their icons,
 * or dots) over a plain background.
 * Makes camera moves (Web-Mercator arithmetic on 256-pixel tiles).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((map, c) -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((map, c) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((map, c) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((map, c) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate((map, c) -> new CameraPosition(c.target, c.zoom + amount, c.tilt, c.bearing));
    }

    /** Moves the view by x, y screen pixels (positive x right, positive y down). */
    public static CameraUpdate scrollBy(float x, float y) {
        return new CameraUpdate((map, c) -> {
            double[] p = AMap.toWorld(c.target, c.zoom);
            return new CameraPosition(AMap.fromWorld(p[0] + x, p[1] + y, c.zoom), c.zoom, c.tilt, c.bearing);
        });
    }

    /** Centres the bounds and picks the largest zoom that shows them within the view less padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((map, c) -> {
            double[] sw = AMap.toWorld(bounds.southwest, 0);
            double[] ne = AMap.toWorld(bounds.northeast, 0);
            LatLng center = AMap.fromWorld((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 0);
            float width = Math.max(1, map.viewWidth() - 2 * padding);
            float height = Math.max(1, map.viewHeight() - 2 * padding);
            double spanX = Math.abs(ne[0] - sw[0]);
            double spanY = Math.abs(sw[1] - ne[1]);
            double zoomX = spanX > 0 ? Math.log(width / spanX) / Math.log(2) : Double.MAX_VALUE;
            double zoomY = spanY > 0 ? Math.log(height / spanY) / Math.log(2) : Double.MAX_VALUE;
            float zoom = (float) Math.min(zoomX, zoomY);
            return new CameraPosition(center, zoom, c.tilt, c.bearing);
        });
    }
}
