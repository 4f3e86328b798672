// Stand-in for AMap's 2D MapView: a plain view whose drags pan the camera and go to the map's touch listener.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private float lastX, lastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle methods do nothing here, whereas the library's MapView needs them to create,
     * pause and release its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            double d = map.degreesPerPixel();
            map.target = new LatLng(map.target.latitude + (event.getY() - lastY) * d,
                    map.target.longitude - (event.getX() - lastX) * d);
        }
        lastX = event.getX();
        lastY = event.getY();
        if (map.touchListener != null) {
            map.touchListener.onTouch(event);
        }
        return true;
    }
}
