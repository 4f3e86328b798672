/*
 * Exercises several app helper layers under Robolectric: row storage through DataManager,
 * upgrading an older database, form posts through HttpMangers with retry and cut-short bodies, the
 * JSON builders, a time-change broadcast, permission checks and the download progress callback.
 * Each test starts from the state the shared base class gives it, and dataManagerRows asserts the
 * table is empty at the start. The HTTP test reads back the request bodies the base's backend
 * recorded.
 */
package io.virtualapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.db.box.R;

import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.manager.DataManager;
import io.virtualapp.update.DownloadCallback;
import io.virtualapp.utils.DeviceUtils;
import io.virtualapp.utils.Encrypt;
import io.virtualapp.utils.HttpCallBackInterface;
import io.virtualapp.utils.HttpMangers;
import io.virtualapp.utils.JsonUtils;
import io.virtualapp.utils.PermissionUtil;
import io.virtualapp.utils.RandomUtil;
import io.virtualapp.widgets.UpdateProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends AppTestBase {
    /**
     * Saves the row at once and returns the same bean, so a test can later update or delete
     * exactly that row through DataManager.
     */
    private static SafeBoxBean row(String pkg, int user, int safe) throws Exception {
        SafeBoxBean b = new SafeBoxBean();
        b.packageName = pkg;
        b.userId = user;
        b.isSafeBox = safe;
        DataManager.getInstance().saveDataToDb(b);
        return b;
    }

    @Test
    public void dataManagerRows() throws Exception {
        DataManager dm = DataManager.getInstance();
        assertTrue(dm.selectAllDataDb().isEmpty());
        // Three rows: com.a for users 0 and 1, and com.b for user 0 marked as safe box. A lookup
        // matches package and user together.
        SafeBoxBean a = row("com.a", 0, 0);
        row("com.a", 1, 0);
        SafeBoxBean b = row("com.b", 0, 1);
        assertEquals(1, dm.selectDataDb("com.a", 1).userId);
        assertNull(dm.selectDataDb("com.c", 0));
        assertEquals(3, dm.selectAllDataDb().size());
        assertEquals("com.b", dm.selectisSafeBoxDataDb(1).get(0).packageName);
        // Both com.a rows keep isSafeBox 0, so the flag query returns two.
        assertEquals(2, dm.selectisSafeBoxDataDb(0).size());

        b.isSafeBox = 0;
        dm.upDataToDb(b);
        assertTrue(dm.selectisSafeBoxDataDb(1).isEmpty());
        SafeBoxBean c = new SafeBoxBean();
        c.packageName = "com.c";
        c.name = "C";
        // c never sets userId, so it is stored under the int default 0, which is why the lookup
        // below uses user 0.
        dm.replaceToDb(c);
        assertEquals("C", dm.selectDataDb("com.c", 0).name);
        dm.deleteData(a);
        assertNull(dm.selectDataDb("com.a", 0));
        // The count stays at three because the replace added com.c (3 + 1 = 4) and the delete
        // removed only com.a for user 0 (4 - 1 = 3). The user 1 row survives.
        assertEquals(3, dm.selectAllDataDb().size());

        // Generating the random name also writes it into the row for that package and user, as the
        // last assertion checks.
        String name = RandomUtil.getRandomPackagename("com.a", 1);
        assertTrue(name, name.matches("sksq\\.[a-z]{3}\\.[a-z]{4}"));
        assertEquals(name, dm.selectDataDb("com.a", 1).randomPkgname);
    }

    @Test
    public void upgradeFromVersion14AddsEveryLaterColumn() throws Exception {
        // Builds the database by hand at version 14 with a table that lacks later columns such as
        // latitude and randomPkgname. The save below can store those fields only if DataManager
        // upgrades the schema on open.
        SQLiteDatabase old = x.app().openOrCreateDatabase("double_app", 0, null);
        old.execSQL("CREATE TABLE safeBoxBean (id INTEGER PRIMARY KEY AUTOINCREMENT, imgIcon BLOB, name TEXT, isJoined INTEGER,"
                + " isRecommend INTEGER, isShowDot INTEGER, isFirstOpen INTEGER, packageName TEXT, userId INTEGER,"
                + " isSafeBox INTEGER, isWhite INTEGER, isPretend INTEGER, versionCode INTEGER)");
        old.setVersion(14);
        old.close();
        SafeBoxBean b = new SafeBoxBean();
        b.packageName = "com.old";
        b.latitude = 22.5;
        b.randomPkgname = "sksq.abc.defg";
        DataManager.getInstance().saveDataToDb(b);
        SafeBoxBean read = DataManager.getInstance().selectDataDb("com.old", 0);
        assertEquals(22.5, read.latitude, 0);
        assertEquals("sksq.abc.defg", read.randomPkgname);
    }

    @Test
    public void httpPostFormAndRetry() throws Exception {
        // Slot 0 holds the success payload and slot 1 a marker set on failure. Posts complete
        // asynchronously, so each check waits for a slot to fill.
        String[] got = new String[2];
        HttpCallBackInterface cb = new HttpCallBackInterface() {
            public void onSuccess(String data) { got[0] = data; }
            public void onFailure(String data) { got[1] = "failed"; }
        };
        HttpMangers.post(VCommends.BASE_URL + VCommends.URL_SUBMIT_FEEDBACK, cb, DeviceUtils.encryptWithABC("u1", "hi"));
        waitFor(() -> got[0] != null);
        // The reply must be decoded before it parses as JSON, and its error field must read "0".
        assertEquals("0", JSON.parseObject(Encrypt.decode(got[0])).getString("error"));
        // encryptWithABC puts its arguments under keys a and b in order, as the recorded feedback
        // body shows.
        JSONObject body = JSON.parseObject(backend.received("/Message/feedback").get(0));
        assertEquals("u1", body.getString("a"));
        assertEquals("hi", body.getString("b"));
        assertNull(got[1]);

        HttpMangers.post(VCommends.BASE_URL + "/Index/none", cb, DeviceUtils.encryptWithABC("u1"));
        waitFor(() -> got[1] != null);
        // One post produced two recorded requests: a failing call is sent again once before
        // onFailure is reported.
        assertEquals(2, backend.received("/Index/none").size());

        // a body cut short is a failure, not the text "null"
        got[0] = got[1] = null;
        // Port 0 lets the system choose a free port. The raw socket lets the test send a reply
        // that announces 9 bytes but delivers only 3.
        try (ServerSocket server = new ServerSocket(0)) {
            HttpMangers.post("http://localhost:" + server.getLocalPort() + "/", cb, DeviceUtils.encryptWithABC("u1"));
            try (Socket c = server.accept()) {
                c.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 9\r\n\r\nabc".getBytes());
                // Shutting the write side ends the stream early, while the socket stays open until
                // the failure is seen.
                c.shutdownOutput();
                waitFor(() -> got[1] != null);
            }
        }
        assertNull(got[0]);

        // String2JsonABC puts its four values under a, b, c and v, and String2Json takes key,
        // value pairs. Both must keep insertion order for these exact strings to match.
        assertEquals("{\"a\":\"1\",\"b\":\"2\",\"c\":\"3\",\"v\":\"4\"}", JsonUtils.String2JsonABC("1", "2", "3", "4").toString());
        assertEquals("{\"k\":\"x\",\"m\":\"y\"}", JsonUtils.String2Json("k", "x", "m", "y").toString());
    }

    @Test
    public void timeChangeIsLogged() {
        // The broadcast is delivered only once the main looper is idled. After that, the first log
        // entry under tag devuser must be the time-change message.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("时间发生变化", ShadowLog.getLogsForTag("devuser").get(0).msg);
    }

    @Test
    public void permissionsGrantedOrAsked() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        // With nothing granted, the check returns false and requests READ and WRITE together.
        assertFalse(PermissionUtil.checkReadWritePermission(a));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{read, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        // When a rationale should be shown, the check still returns false and shows a toast
        // instead.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(read, true);
        assertFalse(PermissionUtil.checkReadWritePermission(a));
        assertEquals("请打开手机读写权限，否则无法更新软件", ShadowToast.getTextOfLatestToast());

        // Granting READ alone is enough for the read-write check to pass, although WRITE stays
        // ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(read, Manifest.permission.CAMERA);
        assertTrue(PermissionUtil.checkReadWritePermission(a));
        assertTrue(PermissionUtil.checkCameraPermission(a));
        // With READ denied again, the camera check fails even though CAMERA is granted, and the
        // new request lists CAMERA first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(read);
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(read, false);
        assertFalse(PermissionUtil.checkCameraPermission(a));
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void downloadProgress() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog ask = new Dialog(a);
        ask.show();
        UpdateProgressDialog progress = new UpdateProgressDialog(a, R.style.CustomProgressDialog);
        DownloadCallback cb = new DownloadCallback();
        cb.setDialog(ask);
        cb.setProgressDialog(progress);
        // onLoading takes the total, then the current amount. 100 of 400 hides the asking dialog,
        // shows the progress dialog and gives 100 * 100 / 400 = 25%.
        cb.onLoading(400, 100, true);
        assertFalse(ask.isShowing());
        assertTrue(progress.isShowing());
        assertEquals("25%", ((TextView) progress.findViewById(R.id.txtProgress)).getText().toString());
        ProgressBar bar = progress.findViewById(R.id.progressUpdate);
        assertEquals(400, bar.getMax());
        assertEquals(100, bar.getProgress());
    }
}
