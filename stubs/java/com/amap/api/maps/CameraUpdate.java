/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served jar needs native libraries
 * that a JVM run cannot load. No map tiles are drawn; MapView draws only the markers (as their icons,
 * or dots) over a plain background.
 * A camera move, applied to the map's current camera and view size.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(AMap map, CameraPosition current);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
