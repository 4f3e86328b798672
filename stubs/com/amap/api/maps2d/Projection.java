// Stand-in for AMap's Projection: the view's centre is the camera target, a fixed degrees-per-pixel scale from the zoom.
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.maps2d.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        double d = map.degreesPerPixel();
        return new LatLng(map.target.latitude - (point.y - map.view.getHeight() / 2.0) * d,
                map.target.longitude + (point.x - map.view.getWidth() / 2.0) * d);
    }
}
