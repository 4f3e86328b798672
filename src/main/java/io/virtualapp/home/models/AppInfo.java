/*
 * Plain holder for an app's icon, label, package, version, clone count, selection flag and path.
 */
package io.virtualapp.home.models;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public Drawable icon;
    public CharSequence name;
    public String packageName;
    public boolean fastOpen;

    public int versionCode;
    
    public int cloneCount;
    public    int isSelect;
    public String path;

    public boolean disableMultiVersion;
}
