// Stand-in for AMap's geocoding server: answers from the coordinates alone, on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    static final int SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(
                String.format(Locale.US, "纬度%.6f,经度%.6f", p.getLatitude(), p.getLongitude())));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(result, SUCCESS);
            }
        });
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final List<GeocodeAddress> list = new ArrayList<>();
        String[] parts = query.getLocationName().split(",");
        if (parts.length == 2) {
            try {
                list.add(new GeocodeAddress(new LatLonPoint(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()))));
            } catch (NumberFormatException ignored) {
                // not coordinates: nothing found
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Always reports SUCCESS, with an empty list when the name is not a "lat,lng"
                // pair. AMap's service geocodes place names and reports error codes on failure.
                listener.onGeocodeSearched(new GeocodeResult(list), SUCCESS);
            }
        });
    }
}
