/*
 * Minimal description of an app to install. It holds the package name, APK path and version code,
 * all set once in the constructor.
 */
package io.virtualapp.home.models;

public class AppInfoLite {
    public String packageName;
    public String path;
    public int versionCode;

    public AppInfoLite(String packageName, String path, int versionCode, boolean fastOpen, boolean disableMultiVersion) {
        this.packageName = packageName;
        this.path = path;
        this.versionCode = versionCode;
    }
}
