// Stand-in for AMap's CameraUpdate: a new target and/or zoom.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CameraUpdate {
    LatLng target;
    float zoom = Float.NaN;
}
