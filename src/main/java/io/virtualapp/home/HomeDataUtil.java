/*
 * Asks for confirmation before deleting an app. On confirm it uninstalls the app through
 * AppDataUtil, deletes its database record and refreshes the home screen. The cancel button only
 * closes the dialog.
 */
package io.virtualapp.home;

import android.app.AlertDialog;

import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.manager.DataManager;
import io.virtualapp.utils.AppDataUtil;

import org.xutils.ex.DbException;

public class HomeDataUtil {

    public static void showDeleteDialog(final HomeActivity activity, final SafeBoxBean safeBoxBean, String name) {
        new AlertDialog.Builder(activity)
                .setMessage("确定删除" + name + "吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    AppDataUtil.uninstallApp(safeBoxBean);
                    try {
                        // A database failure is only logged; the refresh still runs, after the
                        // uninstall has already taken place.
                        DataManager.getInstance().deleteData(safeBoxBean);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    activity.refresh();
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
