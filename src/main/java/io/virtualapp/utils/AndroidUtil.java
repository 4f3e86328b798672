/*
 * Static helpers about this app and the device. They cover the channel and version from the app's
 * own package info, device model and OS release, screen size and dp conversion, package lookups
 * and window transparency. Most reach the Application through VApp.getApp.
 */
package io.virtualapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;

import io.virtualapp.VApp;

public class AndroidUtil {

    public static String getChannel() {
        try {
            VApp app = VApp.getApp();
            // String.valueOf turns a missing channel meta-data value into the text "null". A
            // failed name lookup returns an empty string.
            return String.valueOf(app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static PackageInfo selfInfo() {
        return queryPackageInfo(VApp.getApp().getPackageManager(), VApp.getApp().getPackageName());
    }

    /**
     * Returns the same value as getVersionName.
     */
    public static String getAppVersionName() {
        return selfInfo().versionName;
    }

    public static String getVersionName() {
        return selfInfo().versionName;
    }

    public static int getVersionCode() {
        return selfInfo().versionCode;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSysRelease() {
        return Build.VERSION.RELEASE;
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, which
        // gives 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static PackageInfo queryPackageInfo(PackageManager pm, String packageName) {
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True only when the host package manager finds the package.
     */
    public static boolean isAppInstall(PackageManager pm, String packageName) {
        return queryPackageInfo(pm, packageName) != null;
    }

    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The alpha applies to the whole window: 1.0 is opaque, and lower values let whatever is
        // behind show through.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
