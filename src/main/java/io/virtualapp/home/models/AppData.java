/*
 * Common view of an app entry: icon, display name, first-open flag and loading state.
 */
package io.virtualapp.home.models;

import android.graphics.drawable.Drawable;

public interface AppData {
    Drawable getIcon();

    String getName();

    boolean isFirstOpen();

    boolean isLoading();
}
