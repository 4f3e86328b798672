/*
 * Checks SetActivity's share dialog and update check, and SplashActivity's expiry of a past share,
 * against the local backend. The share test waits for ShareUtil's static shareInfo to be filled
 * before opening the dialog. The update tests put a release on the backend, click relaUpdate and
 * read the dialog that follows. Results are read back from SharedPreferences, Robolectric's
 * started intents and dialogs, and what the backend recorded.
 */
package io.virtualapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.db.box.R;

import io.virtualapp.activity.SetActivity;
import io.virtualapp.bean.ShareInfo;
import io.virtualapp.home.LoadingActivity;
import io.virtualapp.splash.SplashActivity;
import io.virtualapp.utils.ShareUtil;
import io.virtualapp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateShareTest extends AppTestBase {
    /**
     * One day is 86,400,000 ms; as a long it keeps days * DAY in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Dialog updateDialog(SetActivity a) throws Exception {
        // Clearing the latest dialog first makes the wait below pass only for a dialog opened by
        // this click, not for one left from earlier.
        ShadowDialog.reset();
        a.findViewById(R.id.relaUpdate).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void shareNeedsTheAppThenReportsAndUnlocksWhiteList() throws Exception {
        SharedPreferencesUtils.setStringDate("user_id", "u1");
        backend.setShareInfo("i", "http://s.example/x", "双开", "c");
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The sent text is later checked for this URL, so the test first waits until ShareUtil's
        // static shareInfo holds it.
        waitFor(() -> "http://s.example/x".equals(((ShareInfo) ReflectionHelpers.getStaticField(ShareUtil.class, "shareInfo")).getUrl()));
        a.findViewById(R.id.txtShare).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Neither target package is installed yet, so each of these two buttons answers with its
        // install-prompt toast.
        d.findViewById(R.id.txtWinXin).performClick();
        waitForToast("请安装微信客户端");
        d.findViewById(R.id.txtQQ).performClick();
        waitForToast("请安装QQ客户端");
        // Installing com.tencent.mm in the shadow package manager lets txtFriend send the share,
        // and the intent is addressed to that package.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wx);
        long before = System.currentTimeMillis();
        d.findViewById(R.id.txtFriend).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://s.example/x"));
        waitForToast("分享成功");
        // The backend records field "a" of /Index/share_success, so the app sent the stored
        // user_id u1 there.
        assertEquals(Collections.singletonList("u1"), backend.sharedUsers());
        assertEquals(1, SharedPreferencesUtils.getIntDate("is_share"));
        long at = SharedPreferencesUtils.getLongDate("start_share_time");
        // start_share_time must be a timestamp taken during the click, so it lies between before
        // and now.
        assertTrue(at >= before && at <= System.currentTimeMillis());
        assertFalse(d.isShowing());
    }

    @Test
    public void splashClearsShareFromTheSeventhDay() throws Exception {
        clone("com.a", "A", 0);
        Intent shortcut = new Intent().putExtra("_VA_|_uri_", new Intent().setPackage("com.a").toUri(0));
        // At 6 days is_share stays 1. At 7 days (604,800,000 ms plus the run time) the splash
        // clears it to 0, even on the shortcut path to LoadingActivity.
        for (int days = 6; days <= 7; days++) {
            SharedPreferencesUtils.setIntDate("is_share", 1);
            SharedPreferencesUtils.setLongDate("start_share_time", System.currentTimeMillis() - days * DAY);
            SplashActivity s = Robolectric.buildActivity(SplashActivity.class, shortcut).setup().get();
            assertEquals(LoadingActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
            assertEquals(days < 7 ? 1 : 0, SharedPreferencesUtils.getIntDate("is_share"));
        }
    }

    @Test
    public void newerReleaseDownloadsAndInstalls() throws Exception {
        File apk = apk("com.db.box", "Box", 2);
        // versionCode 2 is above the v the app sends, so /Index/update returns the release with a
        // down_url instead of error 10113.
        backend.putRelease("com.db.box", 2, "2.0", "修复", 0, apk);
        Dialog d = updateDialog(Robolectric.buildActivity(SetActivity.class).setup().get());
        assertEquals("发现新版本：v2.0", text(d, R.id.dialog_title));
        assertEquals("修复", text(d, R.id.dialog_info));
        assertEquals(View.VISIBLE, d.findViewById(R.id.txtCancel).getVisibility());
        d.findViewById(R.id.txtOk).performClick();
        // The download is named from the version string: version "2.0" gives vqsDouble2.0.apk
        // under FILE_SAVE_PATH.
        assertInstallerGets(VCommends.FILE_SAVE_PATH + "vqsDouble2.0.apk", apk);
    }

    @Test
    public void sameVersionIsLatestAndForcedHidesCancel() throws Exception {
        File apk = apk("com.db.box", "Box", 1);
        // versionCode 1 is not above the app's v while 2 was, so the app reports version code 1
        // and gets error 10113.
        backend.putRelease("com.db.box", 1, "1.0", "", 0, apk);
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        a.findViewById(R.id.relaUpdate).performClick();
        waitForToast("已是最新版本");
        assertEquals(null, ShadowDialog.getLatestDialog());
        // A release put for the same package replaces the previous one; with force 1 the dialog
        // hides cancel and cannot be cancelled.
        backend.putRelease("com.db.box", 3, "3.0", "必须", 1, apk);
        Dialog d = updateDialog(a);
        assertEquals("发现新版本：v3.0", text(d, R.id.dialog_title));
        assertEquals(View.GONE, d.findViewById(R.id.txtCancel).getVisibility());
        assertFalse(shadowOf(d).isCancelable());
    }
}
