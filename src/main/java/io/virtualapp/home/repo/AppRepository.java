/*
 * Removes a package from the virtual environment for one user and returns whether VirtualCore
 * reported success. The Context argument is not kept.
 */
package io.virtualapp.home.repo;

import android.content.Context;

import com.lody.virtual.client.core.VirtualCore;

public class AppRepository {

    public AppRepository(Context context) {
    }

    public boolean removeVirtualApp(String packageName, int userId) {
        return VirtualCore.get().uninstallPackageAsUser(packageName, userId);
    }
}
