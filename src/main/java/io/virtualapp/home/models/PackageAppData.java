/*
 * App entry built from a package installed in the virtual environment. Its name and icon are
 * loaded through the host PackageManager. The first-open and installing flags are set by callers,
 * and isInstalling also answers isLoading.
 */
package io.virtualapp.home.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lody.virtual.remote.InstalledAppInfo;

public class PackageAppData implements AppData {
    public String packageName;
    public String name;
    public Drawable icon;
    public boolean isFirstOpen;
    public boolean isInstalling;

    public PackageAppData(Context context, InstalledAppInfo installedAppInfo) {
        packageName = installedAppInfo.packageName;
        // The application info is taken for user 0. If it is null, name and icon stay null and
        // getName and getIcon return null.
        ApplicationInfo info = installedAppInfo.getApplicationInfo(0);
        if (info != null) {
            PackageManager pm = context.getPackageManager();
            name = info.loadLabel(pm).toString();
            icon = info.loadIcon(pm);
        }
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isFirstOpen() {
        return isFirstOpen;
    }

    @Override
    public boolean isLoading() {
        return isInstalling;
    }
}
