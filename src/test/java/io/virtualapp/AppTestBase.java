package io.virtualapp;

import android.content.Intent;
import android.os.Looper;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;

import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.manager.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test on a fresh app: the backend stand-in reset, and the app's singletons (database, engine) emptied after. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Reset right after start, so each test begins from the backend's initial state.
        backend = BackendServer.start();
        BackendServer.reset();
    }

    @After
    public void resetSingletons() throws Exception {
        // DataManager keeps its instance in the static field "dataManager". Clearing it makes the
        // next getInstance build a new database.
        Field instance = DataManager.class.getDeclaredField("dataManager");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            Field db = DataManager.class.getDeclaredField("db");
            db.setAccessible(true);
            ((DbManager) db.get(instance.get(null))).dropDb();
            ((DbManager) db.get(instance.get(null))).close();
            instance.set(null, null);
        }
        // VirtualCore is process-wide, so every clone, in every user it was installed for, is
        // removed after each test.
        for (InstalledAppInfo info : VirtualCore.get().getInstalledApps(0)) {
            for (int user : info.getInstalledUsers()) {
                VirtualCore.get().uninstallPackageAsUser(info.packageName, user);
            }
        }
    }

    /** Runs the main looper (and so the answers of background work) until the condition holds, 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms = 10 s. Each round gives background threads real time, then
        // advances the main looper by the same 50 ms.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is checked once more after the loop, so a timeout fails with this message.
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the system installer to start, and checks that it was handed the download of that APK at that path. */
    protected static void assertInstallerGets(String path, File apk) throws Exception {
        // The installer may be started from background work, so wait until something has been
        // started.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File(path), new File(install.getData().getPath()));
        // Compares the bytes, so the file at path must be a complete copy of the APK.
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(path).toPath()));
    }

    /** A small APK made with aapt: package, label and version, as a device's or the backend's app. */
    protected static File apk(String pkg, String label, int versionCode) throws Exception {
        // A new temp directory per call keeps APKs of the same package apart.
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        try (FileWriter out = new FileWriter(manifest)) {
            // versionName is derived from versionCode, e.g. 2 gives "2.0".
            out.write("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
                    + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionCode + ".0\">"
                    + "<application android:label=\"" + label + "\"/></manifest>");
        }
        File apk = new File(dir, pkg + ".apk");
        // Needs aapt on the PATH and framework resources at this path; a nonzero exit fails the
        // test.
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertTrue(p.waitFor() == 0);
        return apk;
    }

    /** A clone in the engine and its row in the app's database, as the app keeps them. */
    protected static SafeBoxBean clone(String pkg, String label, int isSafeBox) throws Exception {
        // Installed with flags 0. isSafeBox decides which lists show the clone; HomeTest expects
        // rows with 1 to stay off the home list.
        assertTrue(VirtualCore.get().installPackage(apk(pkg, label, 1).getPath(), 0).isSuccess);
        SafeBoxBean bean = new SafeBoxBean();
        bean.packageName = pkg;
        bean.name = label;
        bean.versionCode = 1;
        bean.isSafeBox = isSafeBox;
        DataManager.getInstance().saveDataToDb(bean);
        return bean;
    }
}
