// Stand-in for AMap's 2D map: keeps the camera (target, zoom); nothing is drawn.
package com.amap.api.maps2d;

import android.view.MotionEvent;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;

public class AMap {
    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    final MapView view;
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10;
    OnMapTouchListener touchListener;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;

    AMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /**
     * This only stores the flag. The stub never requests or shows a location, while the library's
     * AMap displays the device position.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, zoom));
    }
}
