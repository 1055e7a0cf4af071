/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served jar needs native libraries
 * that a JVM run cannot load. No map tiles are drawn; MapView draws only the markers (as their icons,
 * or dots) over a plain background.
 * The map view: it owns the AMap, takes the activity/fragment lifecycle calls, keeps the camera
 * across onSaveInstanceState/onCreate, draws markers and the my-location dot, and turns a tap on a
 * marker into the marker click.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends FrameLayout {

    private static final String KEY_LAT = "amap_stand_in_camera_lat";
    private static final String KEY_LNG = "amap_stand_in_camera_lng";
    private static final String KEY_ZOOM = "amap_stand_in_camera_zoom";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        dotRadius = 6 * context.getResources().getDisplayMetrics().density;
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            map.setCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble(KEY_LAT),
                    savedInstanceState.getDouble(KEY_LNG)), savedInstanceState.getFloat(KEY_ZOOM), 0f, 0f));
        }
    }

    public void onResume() {
        map.onResume();
    }

    public void onPause() {
        map.onPause();
    }

    public void onDestroy() {
        map.onDestroy();
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            CameraPosition c = map.getCameraPosition();
            outState.putDouble(KEY_LAT, c.target.latitude);
            outState.putDouble(KEY_LNG, c.target.longitude);
            outState.putFloat(KEY_ZOOM, c.zoom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getBackground() == null) {
            canvas.drawColor(map.getMapType() == AMap.MAP_TYPE_SATELLITE ? Color.rgb(60, 70, 60) : Color.rgb(242, 240, 235));
        }
        Projection projection = map.getProjection();
        for (Marker m : sortedMarkers()) {
            if (!m.isVisible() || m.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(m.getPosition());
            Bitmap icon = m.getIcon() != null ? m.getIcon().getBitmap(getContext()) : null;
            if (icon != null && !icon.isRecycled()) {
                canvas.drawBitmap(icon, p.x - m.getAnchorU() * icon.getWidth(),
                        p.y - m.getAnchorV() * icon.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, dotRadius, paint);
            }
        }
        Location me = map.isMyLocationEnabled() ? map.getMyLocation() : null;
        if (me != null && map.getMyLocationStyle().isMyLocationShowing()) {
            Point p = projection.toScreenLocation(new LatLng(me.getLatitude(), me.getLongitude()));
            paint.setColor(Color.rgb(30, 136, 229));
            canvas.drawCircle(p.x, p.y, dotRadius, paint);
        }
    }

    private List<Marker> sortedMarkers() {
        List<Marker> list = new ArrayList<>(map.markers());
        Collections.sort(list, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        return list;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    map.onTap(event.getX(), event.getY(), markerAt(event.getX(), event.getY()));
                }
                return true;
            default:
                return true;
        }
    }

    /** The topmost visible marker whose icon (or dot) covers the point. */
    private Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        List<Marker> list = sortedMarkers();
        for (int i = list.size() - 1; i >= 0; i--) {
            Marker m = list.get(i);
            if (!m.isVisible() || m.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(m.getPosition());
            Bitmap icon = m.getIcon() != null ? m.getIcon().getBitmap(getContext()) : null;
            if (icon != null) {
                float left = p.x - m.getAnchorU() * icon.getWidth();
                float top = p.y - m.getAnchorV() * icon.getHeight();
                if (x >= left && x <= left + icon.getWidth() && y >= top && y <= top + icon.getHeight()) {
                    return m;
                }
            } else if (Math.hypot(x - p.x, y - p.y) <= dotRadius * 2) {
                return m;
            }
        }
        return null;
    }
}
