/*
 * App entry for an extra user copy of a package. Icon, name and loading state come from the shared
 * PackageAppData target. userId and isFirstOpen belong to this copy.
 */
package io.virtualapp.home.models;

import android.graphics.drawable.Drawable;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;

public class MultiplePackageAppData implements AppData {
    public InstalledAppInfo appInfo;
    public int userId;
    public boolean isFirstOpen;
    private PackageAppData target;

    public MultiplePackageAppData(PackageAppData target, int userId) {
        this.target = target;
        this.userId = userId;
        // The install record is queried with user 0, whatever value userId holds.
        appInfo = VirtualCore.get().getInstalledAppInfo(target.packageName, 0);
    }

    @Override
    public Drawable getIcon() {
        return target.icon;
    }

    @Override
    public String getName() {
        return target.name;
    }

    @Override
    public boolean isFirstOpen() {
        return isFirstOpen;
    }

    @Override
    public boolean isLoading() {
        return target.isInstalling;
    }
}
