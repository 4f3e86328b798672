// Stand-in for AMap's BitmapDescriptor: an image by resource id.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
