/*
 * Local subclass of the system bar tint library's manager that adds nothing beyond its
 * constructor.
 */
package io.virtualapp.utils;

import android.app.Activity;

public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
