/*
 * Tests FreeAdActivity's reward-video flow for an ad-free day. The first test lets the real ad
 * loader fail; the second swaps the private mTTAdNative for a fake that captures the load
 * listener, then fires load, cache and reward-verify callbacks by hand and checks the flag, date
 * and label kept in shared preferences.
 */
package io.virtualapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.db.box.R;

import io.virtualapp.activity.FreeAdActivity;
import io.virtualapp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FreeAdTest extends AppTestBase {
    /**
     * Reads the video-ad button's label, which changes once the day's ads are freed.
     */
    private static String label(Activity a) {
        return ((TextView) a.findViewById(R.id.txtVideoAd)).getText().toString();
    }

    @Test
    public void noAdShowsTheErrorAndHidesLoading() throws Exception {
        FreeAdActivity a = Robolectric.buildActivity(FreeAdActivity.class).setup().get();
        // Setup already requests an ad; the failure toast appears and the label keeps its default.
        waitForToast("没有广告: 915154403");
        assertEquals("看视频免广告", label(a));
        a.findViewById(R.id.btnVideoAd).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Idling the main looper lets the failed load answer and dismiss the dialog; no free day
        // is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertEquals(0, SharedPreferencesUtils.getIntDate("is_free_ad"));
    }

    @Test
    public void verifiedRewardFreesTodaysAds() throws Exception {
        FreeAdActivity a = Robolectric.buildActivity(FreeAdActivity.class).setup().get();
        TTAdNative.RewardVideoAdListener[] loader = {null};
        Field f = FreeAdActivity.class.getDeclaredField("mTTAdNative");
        f.setAccessible(true);
        // Nothing loads on its own now: the click only stores the listener, so the test decides
        // when each callback fires.
        f.set(a, new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                loader[0] = listener;
            }
        });
        a.findViewById(R.id.btnVideoAd).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        TTRewardVideoAd.RewardAdInteractionListener[] reward = {null};
        Activity[] shownIn = {null};
        loader[0].onRewardVideoAdLoad(new TTRewardVideoAd() {
            public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
                reward[0] = l;
            }

            public void setDownloadListener(TTAppDownloadListener l) {
            }

            public void showRewardVideoAd(Activity activity) {
                shownIn[0] = activity;
            }
        });
        // Caching completes the load: the dialog closes and the ad is shown in this activity.
        loader[0].onRewardVideoCached();
        assertFalse(loading.isShowing());
        assertSame(a, shownIn[0]);
        // An unverified reward changes nothing; only a verified one sets is_free_ad to 1, stores
        // today's date as yyyy-MM-dd, toasts and relabels the button.
        reward[0].onRewardVerify(false, 0, "天");
        assertEquals(0, SharedPreferencesUtils.getIntDate("is_free_ad"));
        reward[0].onRewardVerify(true, 1, "天");
        assertEquals(1, SharedPreferencesUtils.getIntDate("is_free_ad"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SharedPreferencesUtils.getStringDate("free_ad_date"));
        assertEquals("今日广告已免", ShadowToast.getTextOfLatestToast());
        assertEquals("支持双开神器", label(a));
        // A fresh activity reads the stored state and shows the same label.
        assertEquals("支持双开神器", label(Robolectric.buildActivity(FreeAdActivity.class).setup().get()));
    }
}
