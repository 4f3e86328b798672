// Stand-in for Pangle's TTAdManager: hands out ad loaders of an ad service that has no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    // no ads are served, so no permission is needed
    public void requestPermissionIfNecessary(Context context) {
    }
}
