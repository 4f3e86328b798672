/*
 * Checks SetActivity's info texts and the screens its rows open, the game edition download fed by
 * a release on the test backend, and the instructions page loaded into a WebView. Clicks are
 * followed through the next started Intent, which is null when a row opens a dialog instead. The
 * game edition first fetches its download address asynchronously into the private downLoadUrl
 * field. Tests wait for that field before clicking, and one test clicks without it to reach the
 * failure path.
 */
package io.virtualapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.db.box.R;

import io.virtualapp.activity.AddSafeBoxActivity;
import io.virtualapp.activity.FeedBackActivity;
import io.virtualapp.activity.QuestionsActivity;
import io.virtualapp.activity.SetActivity;
import io.virtualapp.home.AppListActivity;
import io.virtualapp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {
    /**
     * Returns the Intent the click started, or null when it started none, for example when it
     * opened a dialog.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Intent i, Class<?> c) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    @Test
    public void settingsShowInfoAndOpenTheirRows() throws Exception {
        // Preferences set before launch feed the QQ text and make the new-message dot visible.
        SharedPreferencesUtils.setStringDate("qq_number", "12345");
        SharedPreferencesUtils.setStringDate("new_message", "1");
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("(当前版本1.0)", ((TextView) a.findViewById(R.id.txtVersionCode)).getText().toString());
        assertEquals("客服小姐姐QQ：12345", ((TextView) a.findViewById(R.id.txtQQNumber)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgNewMessage).getVisibility());
        assertOpens(click(a, R.id.relaFeedBack), FeedBackActivity.class);
        assertOpens(click(a, R.id.relaQuestions), QuestionsActivity.class);
        // The location and model rows open the same AppListActivity and differ only by type 0 and
        // type 1.
        Intent i = click(a, R.id.txtMap);
        assertOpens(i, AppListActivity.class);
        assertEquals(0, i.getIntExtra("type", -1));
        assertEquals(1, click(a, R.id.lineDeviceFake).getIntExtra("type", -1));
        a.findViewById(R.id.txtAddFriend).performClick();
        // Without QQ installed, the add-friend row shows a toast, which may arrive later, hence
        // the wait.
        waitForToast("请检查是否安装QQ");
        // not shared yet: the share-to-unlock dialog, whose OK opens the share dialog
        assertEquals(null, click(a, R.id.relaWhiteList));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.txtWinXin));
        // Once is_share is 1, the white list row opens AddSafeBoxActivity in white mode.
        SharedPreferencesUtils.setIntDate("is_share", 1);
        i = click(a, R.id.relaWhiteList);
        assertOpens(i, AddSafeBoxActivity.class);
        assertEquals("white", i.getStringExtra("type"));
    }

    @Test
    public void gameEditionDownloadsAndInstalls() throws Exception {
        File apk = apk("com.db.box.game", "Game", 3);
        backend.putRelease("com.db.box.game", 3, "3.0", "game", 0, apk);
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        // downLoadUrl is filled by an asynchronous request; clicking before it is set takes the
        // failure path tested below.
        waitFor(() -> ReflectionHelpers.getField(a, "downLoadUrl") != null);
        a.findViewById(R.id.lineGameVersion).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定要下载双开神器游戏版吗？", ((TextView) d.findViewById(R.id.txtUpdateInfo)).getText().toString());
        d.findViewById(R.id.txtOk).performClick();
        // The download is saved as type/vqsDouble_game.apk under FILE_SAVE_PATH, and
        // assertInstallerGets checks that file against the served APK.
        assertInstallerGets(VCommends.FILE_SAVE_PATH + "type/vqsDouble_game.apk", apk);
    }

    @Test
    public void gameDownloadFailuresCloseTheLoading() throws Exception {
        // no game edition on the backend: no address
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        a.findViewById(R.id.lineGameVersion).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // an address whose download then fails
        backend.putRelease("com.db.box.game", 3, "3.0", "game", 0, apk("com.db.box.game", "Game", 3));
        SetActivity b = Robolectric.buildActivity(SetActivity.class).setup().get();
        waitFor(() -> ReflectionHelpers.getField(b, "downLoadUrl") != null);
        // Resetting the backend after the address is known makes the download itself fail.
        // Clearing toasts lets the wait see only the new one.
        BackendServer.reset();
        ShadowToast.reset();
        b.findViewById(R.id.lineGameVersion).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        // The newest dialog after OK is the loading dialog, which must be closed once the failure
        // toast appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitForToast("下载失败");
        assertFalse(loading.isShowing());
    }

    @Test
    public void instructionsLoadTheBackendPage() throws Exception {
        backend.setInstruction("<p>说明</p>");
        QuestionsActivity a = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(VCommends.BASE_URL + VCommends.URL_QUESTION, url);
        // The \A delimiter makes Scanner return the whole stream: the page the WebView was pointed
        // at, holding the instruction set on the backend.
        assertEquals("<p>说明</p>", new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
    }
}
