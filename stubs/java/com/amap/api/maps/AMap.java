/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served jar needs native libraries
 * that a JVM run cannot load. No map tiles are drawn; MapView draws only the markers (as their icons,
 * or dots) over a plain background.
 * The map controller of one MapView: it holds the markers, the camera (Web-Mercator, 256-pixel
 * tiles), the map type and style settings, and the my-location layer, which takes its fixes from
 * Android's LocationManager while enabled and the view is resumed (each fix carries the extras
 * MyLocationStyle.ERROR_CODE / ERROR_INFO as AMap's do).
 */
package com.amap.api.maps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;
    public static final int MAP_TYPE_BUS = 5;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final double TILE = 256.0;
    private static final int ERROR_NO_PERMISSION = 12;

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void onMarkerChanged(Marker marker) {
            view.invalidate();
        }

        @Override
        public void onMarkerRemoved(Marker marker) {
            markers.remove(marker);
            view.invalidate();
        }
    };

    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private float minZoom = 3f;
    private float maxZoom = 19f;
    private int mapType = MAP_TYPE_NORMAL;
    private CustomMapStyleOptions customMapStyle;
    private boolean mapText = true;
    private boolean buildings = true;
    private int nextMarkerId = 1;

    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;

    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean resumed;
    private boolean locating;
    private Location myLocation;
    private boolean firstFix = true;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliverFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    // ---- camera ----

    static double[] toWorld(LatLng p, float zoom) {
        double size = TILE * Math.pow(2, zoom);
        double x = (p.longitude + 180.0) / 360.0 * size;
        double lat = Math.max(-85.05112878, Math.min(85.05112878, p.latitude));
        double s = Math.sin(Math.toRadians(lat));
        double y = (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    static LatLng fromWorld(double x, double y, float zoom) {
        double size = TILE * Math.pow(2, zoom);
        double lng = x / size * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    int viewWidth() {
        int w = view.getWidth();
        return w > 0 ? w : view.getResources().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        int h = view.getHeight();
        return h > 0 ? h : view.getResources().getDisplayMetrics().heightPixels;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        if (update != null) {
            setCamera(update.move.apply(this, camera));
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    /** The move is applied at once; the callback's onFinish follows on the main thread. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            main.post(callback::onFinish);
        }
    }

    public void stopAnimation() {
    }

    void setCamera(CameraPosition position) {
        if (position == null || position.target == null) {
            return;
        }
        float zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        view.invalidate();
        if (cameraChangeListener != null) {
            final CameraPosition now = camera;
            cameraChangeListener.onCameraChange(now);
            main.post(() -> {
                if (cameraChangeListener != null) cameraChangeListener.onCameraChangeFinish(now);
            });
        }
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
        setCamera(camera);
    }

    public void setMinZoomLevel(float zoom) {
        minZoom = zoom;
        setCamera(camera);
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /** Metres per view pixel at the camera target. */
    public float getScalePerPixel() {
        double size = TILE * Math.pow(2, camera.zoom);
        return (float) (Math.cos(Math.toRadians(camera.target.latitude)) * 2 * Math.PI * 6378137.0 / size);
    }

    // ---- markers ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("Marker" + (nextMarkerId++), options, markerOwner);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        for (MarkerOptions o : options) {
            added.add(addMarker(o));
        }
        return added;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        for (Marker m : new ArrayList<>(markers)) {
            m.remove();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        if (listener != null) {
            main.post(listener::onMapLoaded);
        }
    }

    List<Marker> markers() {
        return markers;
    }

    /** A tap on the view: the marker hit (topmost first) gets the click, else the map. */
    void onTap(float x, float y, Marker hit) {
        if (hit != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(hit);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new android.graphics.Point((int) x, (int) y)));
        }
    }

    // ---- map type and style ----

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
        view.invalidate();
    }

    CustomMapStyleOptions getCustomMapStyle() {
        return customMapStyle;
    }

    public void showMapText(boolean show) {
        mapText = show;
    }

    public void showBuildings(boolean show) {
        buildings = show;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- my location ----

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style != null ? style : new MyLocationStyle();
        if (locating) {
            stopLocating();
            startLocating();
        }
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && resumed) {
            startLocating();
        } else if (!enabled) {
            stopLocating();
        }
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    void onResume() {
        resumed = true;
        if (myLocationEnabled) {
            startLocating();
        }
    }

    void onPause() {
        resumed = false;
        stopLocating();
    }

    void onDestroy() {
        onPause();
        markers.clear();
        myLocationListener = null;
        markerClickListener = null;
        cameraChangeListener = null;
    }

    @SuppressLint("MissingPermission")
    private void startLocating() {
        if (locating) {
            return;
        }
        Context context = view.getContext();
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if ((!fine && !coarse) || lm == null) {
            deliverError(ERROR_NO_PERMISSION, "location permission missing");
            return;
        }
        locating = true;
        Location last = null;
        for (String provider : lm.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)
                    || (!fine && LocationManager.GPS_PROVIDER.equals(provider))) {
                continue;
            }
            try {
                lm.requestLocationUpdates(provider, Math.max(1000, myLocationStyle.getInterval()), 0f,
                        locationListener, Looper.getMainLooper());
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // provider not usable
            }
        }
        if (last != null) {
            final Location fix = last;
            main.post(() -> deliverFix(fix));
        }
    }

    private void stopLocating() {
        if (!locating) {
            return;
        }
        locating = false;
        LocationManager lm = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(locationListener);
        }
    }

    private void deliverFix(Location location) {
        if (!locating || location == null) {
            return;
        }
        Location fix = new Location(location);
        Bundle extras = new Bundle();
        extras.putInt(MyLocationStyle.ERROR_CODE, 0);
        extras.putString(MyLocationStyle.ERROR_INFO, "success");
        extras.putInt(MyLocationStyle.LOCATION_TYPE, 1);
        fix.setExtras(extras);
        myLocation = fix;
        if (myLocationStyle.centersOnFix()
                && (firstFix || myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_LOCATE)) {
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(fix.getLatitude(), fix.getLongitude())));
        }
        firstFix = false;
        view.invalidate();
        if (myLocationListener != null) {
            myLocationListener.onMyLocationChange(fix);
        }
    }

    private void deliverError(int code, String info) {
        Location failed = new Location("lbs");
        Bundle extras = new Bundle();
        extras.putInt(MyLocationStyle.ERROR_CODE, code);
        extras.putString(MyLocationStyle.ERROR_INFO, info);
        failed.setExtras(extras);
        if (myLocationListener != null) {
            final OnMyLocationChangeListener l = myLocationListener;
            main.post(() -> l.onMyLocationChange(failed));
        }
    }
}
