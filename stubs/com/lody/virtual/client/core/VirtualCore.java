// Stand-in for VirtualApp's VirtualCore: an in-memory registry of cloned packages and their users.
package com.lody.virtual.client.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lody.virtual.remote.InstallResult;
import com.lody.virtual.remote.InstalledAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class VirtualCore {
    private static final VirtualCore sCore = new VirtualCore();
    private final Map<String, InstalledAppInfo> apps = new LinkedHashMap<>();
    private final Map<String, TreeSet<Integer>> users = new LinkedHashMap<>();
    private Context context;

    public static VirtualCore get() {
        return sCore;
    }

    public void startup(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    // flags: 4 = update if it exists, 32 = the clone depends on the system's install
    public synchronized InstallResult installPackage(String apkPath, int flags) {
        // Unlike VirtualApp, which copies the APK and saves its records to disk, this stub reads
        // only the package name and keeps records in memory until the process ends.
        InstallResult res = new InstallResult();
        PackageInfo pkg = apkPath != null && new File(apkPath).canRead()
                ? context.getPackageManager().getPackageArchiveInfo(apkPath, 0) : null;
        if (pkg == null) {
            res.error = "安装包无法读取: " + apkPath;
            return res;
        }
        res.packageName = pkg.packageName;
        res.isUpdate = apps.containsKey(pkg.packageName);
        if (res.isUpdate && (flags & 4) == 0) {
            res.error = "已安装: " + pkg.packageName;
            return res;
        }
        apps.put(pkg.packageName, new InstalledAppInfo(pkg.packageName, apkPath, (flags & 32) != 0));
        if (!users.containsKey(pkg.packageName)) {
            users.put(pkg.packageName, new TreeSet<Integer>());
        }
        users.get(pkg.packageName).add(0);
        res.isSuccess = true;
        return res;
    }

    public synchronized boolean uninstallPackageAsUser(String pkg, int userId) {
        TreeSet<Integer> set = users.get(pkg);
        if (set == null || !set.remove(userId)) {
            return false;
        }
        if (set.isEmpty()) {
            users.remove(pkg);
            apps.remove(pkg);
        }
        return true;
    }

    public synchronized InstalledAppInfo getInstalledAppInfo(String pkg, int flags) {
        return apps.get(pkg);
    }

    public synchronized List<InstalledAppInfo> getInstalledApps(int flags) {
        return new ArrayList<>(apps.values());
    }

    public synchronized int[] getPackageInstalledUsers(String pkg) {
        TreeSet<Integer> set = users.get(pkg);
        if (set == null) {
            return new int[0];
        }
        int[] ids = new int[set.size()];
        int i = 0;
        for (int id : set) {
            ids[i++] = id;
        }
        return ids;
    }

    public synchronized boolean isAppInstalledAsUser(int userId, String pkg) {
        return users.containsKey(pkg) && users.get(pkg).contains(userId);
    }

    public synchronized boolean isPackageLaunchable(String pkg) {
        return apps.containsKey(pkg);
    }

    /**
     * VirtualApp resolves the clone's launcher activity and returns null without one; this stub
     * returns a package-only intent for any installed user.
     */
    public Intent getLaunchIntent(String pkg, int userId) {
        if (!isAppInstalledAsUser(userId, pkg)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkg);
        intent.putExtra("_VA_|_user_id_", userId);
        return intent;
    }
}
