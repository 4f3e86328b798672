/*
 * Returns the APK path of a package installed on the host device, or null if the host package
 * manager does not know the package.
 */
package io.virtualapp.update;

import android.content.Context;
import android.content.pm.PackageManager;

import io.virtualapp.home.models.SafeBoxBean;

public class Installd {

    public static String getAppPath(Context context, SafeBoxBean safeBoxBean) {
        try {
            return context.getPackageManager().getApplicationInfo(safeBoxBean.packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
