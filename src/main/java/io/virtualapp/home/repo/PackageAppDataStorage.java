/*
 * Process-wide cache of PackageAppData keyed by package name. acquire first checks with
 * VirtualCore that the package is still installed and drops any cached entry if it is not.
 * Otherwise it returns the cached entry, or builds and stores a new one.
 */
package io.virtualapp.home.repo;

import android.content.pm.ApplicationInfo;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;

import io.virtualapp.VApp;
import io.virtualapp.home.models.PackageAppData;

import java.util.HashMap;
import java.util.Map;

public class PackageAppDataStorage {
    private static final PackageAppDataStorage STORAGE = new PackageAppDataStorage();
    private final Map<String, PackageAppData> packageDataMap = new HashMap<>();

    public static PackageAppDataStorage get() {
        return STORAGE;
    }

    public PackageAppData acquire(String packageName) {
        // All reads and writes of the map happen inside this lock, so concurrent callers do not
        // build two entries for one package.
        synchronized (packageDataMap) {
            InstalledAppInfo info = VirtualCore.get().getInstalledAppInfo(packageName, 0);
            if (info == null) {
                packageDataMap.remove(packageName);
                return null;
            }
            PackageAppData data = packageDataMap.get(packageName);
            if (data == null) {
                // Built with the Application context, so the cached entry holds no reference to an
                // Activity.
                data = new PackageAppData(VApp.getApp(), info);
                packageDataMap.put(packageName, data);
            }
            return data;
        }
    }

    public PackageAppData acquire(ApplicationInfo appInfo) {
        return acquire(appInfo.packageName);
    }
}
