/*
 * Tests the safe box screens. SafeBoxActivity shows boxed apps as tiles followed by an add tile,
 * and AddSafeBoxActivity moves apps in and out of the box through two lists. Box membership is the
 * isSafeBox flag of each DataManager row for user 0, which the tests read back after clicks. Apps
 * can also be placed on the shadow package manager at a chosen version, so tests can drive the
 * upgrade prompt and the independent path through InstallerActivity. Started activities are read
 * from the Robolectric shadow rather than launched.
 */
package io.virtualapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.db.box.R;
import com.lody.virtual.client.core.VirtualCore;

import io.virtualapp.activity.AddSafeBoxActivity;
import io.virtualapp.activity.SafeBoxActivity;
import io.virtualapp.manager.DataManager;
import io.virtualapp.update.InstallerActivity;
import io.virtualapp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SafeBoxTest extends AppTestBase {
    /** The app installed on the device at that version; returns its APK path. */
    private static String device(String pkg, int version) throws Exception {
        // Registers the package with the shadow package manager, pointing at an APK the base
        // builds for that version.
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionCode = version;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.sourceDir = apk(pkg, pkg, version).getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        return p.applicationInfo.sourceDir;
    }

    private static View tile(Activity a, int pos) {
        // Idles first so the adapter's items are bound. A holder exists only for laid-out
        // positions.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static int tiles(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static String next(Activity a, String extra) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Reduces the next started Intent to ShortName:extra, where the regex keeps only the text
        // after the last dot. Returns null when nothing was started.
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + i.getStringExtra(extra);
    }

    private static int box(String pkg) throws Exception {
        return DataManager.getInstance().selectDataDb(pkg, 0).isSafeBox;
    }

    private static TextView popup(Activity a, int pos, int id) {
        // A long press opens a PopupWindow, and the view is looked up in its content.
        tile(a, pos).performLongClick();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w.getContentView().findViewById(id);
    }

    @Test
    public void listsBoxAppsAndLaunches() throws Exception {
        clone("com.sa", "A", 1);
        clone("com.sb", "B", 0);
        assertTrue(VirtualCore.get().installPackage(device("com.sc", 1), 0).isSuccess);
        // com.sc is listed in the joined_app_list preference but not boxed yet. Opening the screen
        // boxes it and empties the preference.
        SharedPreferencesUtils.setStringDate("joined_app_list", "[{\"packageName\":\"com.sc\",\"name\":\"C\"}]");
        SafeBoxActivity a = Robolectric.buildActivity(SafeBoxActivity.class).setup().get();
        // Three tiles: com.sa, com.sc and the trailing add tile. com.sb is not boxed.
        assertEquals(3, tiles(a));
        assertEquals(1, box("com.sc"));
        assertEquals("", SharedPreferencesUtils.getStringDate("joined_app_list"));
        tile(a, 0).performClick();
        assertEquals("LoadingActivity:com.sa", next(a, "packageName"));
        // The last tile, at position 2, opens AddSafeBoxActivity with no type extra.
        tile(a, 2).performClick();
        assertEquals("AddSafeBoxActivity:null", next(a, "type"));
        a.findViewById(R.id.imgSet).performClick();
        assertEquals("SafeBoxSetActivity:null", next(a, "type"));
    }

    @Test
    public void newerDeviceVersionIsOfferedAndInstalled() throws Exception {
        clone("com.su", "U", 1);
        // Version 2 on the device makes a tap on the boxed clone show an upgrade dialog instead of
        // launching it.
        String v2 = device("com.su", 2);
        SafeBoxActivity a = Robolectric.buildActivity(SafeBoxActivity.class).setup().get();
        tile(a, 0).performClick();
        assertNull(next(a, "packageName"));
        // Confirming upgrades the clone: both the stored versionCode and the engine's apk path
        // then follow the device copy.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        waitForToast("升级完成");
        assertEquals(2, DataManager.getInstance().selectDataDb("com.su", 0).versionCode);
        assertEquals(v2, VirtualCore.get().getInstalledAppInfo("com.su", 0).apkPath);
        tile(a, 0).performClick();
        assertEquals("LoadingActivity:com.su", next(a, "packageName"));
    }

    @Test
    public void longPressRemovesOrMakesIndependent() throws Exception {
        clone("com.sd", "D", 1);
        clone("com.se", "E", 1);
        String path = device("com.se", 1);
        assertTrue(VirtualCore.get().installPackage(path, 4 | 32).isSuccess);
        SafeBoxActivity a = Robolectric.buildActivity(SafeBoxActivity.class).setup().get();
        // Tile 1's popup offers independence and starts InstallerActivity with the device APK path
        // and independent = 1.
        TextView independent = popup(a, 1, R.id.txtIndependentApp);
        assertEquals("分身独立化", independent.getText().toString());
        independent.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(InstallerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(path, i.getStringExtra("path"));
        assertEquals(1, i.getIntExtra("independent", 0));

        // Tile 0's popup reads as already independent, and clicking it starts nothing.
        independent = popup(a, 0, R.id.txtIndependentApp);
        assertEquals("分身已独立化", independent.getText().toString());
        independent.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // Remove clears com.sd's box flag, which leaves two tiles: com.se and the add tile.
        popup(a, 0, R.id.txtRemove).performClick();
        assertEquals(0, box("com.sd"));
        assertEquals(2, tiles(a));
    }

    private static View row(Activity a, int list, int pos, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView l = a.findViewById(list);
        // Reads laid-out children and returns null, rather than failing, once the adapter has no
        // item at pos.
        return l.getAdapter().getCount() > pos ? l.getChildAt(pos).findViewById(id) : null;
    }

    @Test
    public void addAndTakeOut() throws Exception {
        clone("com.sf", "F", 1);
        clone("com.sg", "G", 0);
        AddSafeBoxActivity a = Robolectric.buildActivity(AddSafeBoxActivity.class).setup().get();
        // Row 0 of the not-joined list is com.sg. Clicking it boxes the app and empties that list.
        row(a, R.id.listNoJoined, 0, R.id.lineNoJoined).performClick();
        assertEquals(1, box("com.sg"));
        assertNull(row(a, R.id.listNoJoined, 0, R.id.lineNoJoined));
        // Row 0 of the joined list is com.sf. Taking it out leaves only com.sg joined.
        row(a, R.id.listJoined, 0, R.id.lineJoined).performClick();
        assertEquals(0, box("com.sf"));
        assertEquals(1, box("com.sg"));
        assertEquals(1, ((ListView) a.findViewById(R.id.listJoined)).getCount());
    }

    @Test
    public void recommendedRowsAreSkippedButNotInWhiteList() throws Exception {
        // With recommend_num at 1, one of the two unboxed apps is left out of the list. It is
        // com.sh, so the only row boxes com.si.
        SharedPreferencesUtils.setIntDate("recommend_num", 1);
        clone("com.sh", "H", 0);
        clone("com.si", "I", 0);
        AddSafeBoxActivity a = Robolectric.buildActivity(AddSafeBoxActivity.class).setup().get();
        assertEquals(1, ((ListView) a.findViewById(R.id.listNoJoined)).getCount());
        row(a, R.id.listNoJoined, 0, R.id.lineNoJoined).performClick();
        assertEquals(0, box("com.sh"));
        assertEquals(1, box("com.si"));

        // The white type lists the skipped com.sh as row 0 and boxes it on click.
        a = Robolectric.buildActivity(AddSafeBoxActivity.class, new Intent().putExtra("type", "white")).setup().get();
        row(a, R.id.listNoJoined, 0, R.id.lineNoJoined).performClick();
        assertEquals(1, box("com.sh"));
    }
}
