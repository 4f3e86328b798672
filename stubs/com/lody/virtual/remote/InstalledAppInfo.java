// Stand-in for VirtualApp's InstalledAppInfo: one cloned package as the engine holds it.
package com.lody.virtual.remote;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lody.virtual.client.core.VirtualCore;

public class InstalledAppInfo {
    public String packageName;
    public String apkPath;
    public boolean dependSystem;

    public InstalledAppInfo(String packageName, String apkPath, boolean dependSystem) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.dependSystem = dependSystem;
    }

    public int[] getInstalledUsers() {
        return VirtualCore.get().getPackageInstalledUsers(packageName);
    }

    /**
     * userId is ignored here and the APK is parsed on each call, while VirtualApp answers per
     * user.
     */
    public ApplicationInfo getApplicationInfo(int userId) {
        PackageInfo pkg = VirtualCore.get().getContext().getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (pkg == null) {
            return null;
        }
        pkg.applicationInfo.sourceDir = apkPath;
        pkg.applicationInfo.publicSourceDir = apkPath;
        return pkg.applicationInfo;
    }
}
