// Stand-in for Pangle's TTFeedAd: a feed (information-stream) ad.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
