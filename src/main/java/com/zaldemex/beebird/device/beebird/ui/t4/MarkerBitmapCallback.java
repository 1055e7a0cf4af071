package com.zaldemex.beebird.device.beebird.ui.t4;

import com.amap.api.maps.model.BitmapDescriptor;

/**
 * Receives the marker icon once the avatar behind it has been loaded. isDefault is true when the
 * avatar could not be loaded and the default picture is shown.
 */
public interface MarkerBitmapCallback {
    void onBitmapReady(BitmapDescriptor bitmapDescriptor, boolean isDefault);
}
