/*
 * Builds app models from the virtual environment and keeps the local safe-box database in step
 * with lists cached in SharedPreferences. Models come from PackageAppDataStorage and are wrapped
 * per user id: user 0 maps to the plain PackageAppData, and any other user to a
 * MultiplePackageAppData. The two list loaders first flush their cached JSON list into
 * DataManager, keeping only entries whose save failed. They then return what the database holds.
 * The uninstall and delete helpers resolve a SafeBoxBean back to its model before acting.
 */
package io.virtualapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;

import io.virtualapp.home.HomeActivity;
import io.virtualapp.home.HomeDataUtil;
import io.virtualapp.home.models.AppData;
import io.virtualapp.home.models.MultiplePackageAppData;
import io.virtualapp.home.models.PackageAppData;
import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.home.repo.PackageAppDataStorage;
import io.virtualapp.manager.DataManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class AppDataUtil {


    public static AppData getAppData(String packageName, int userId) {

        PackageAppDataStorage storage = PackageAppDataStorage.get();
        AppData data = null;
        // Returns null for any user id when the storage has no entry for the package.
        PackageAppData acquire = storage.acquire(packageName);
        if (acquire != null) {
            // User 0 is the base install. User 3, for example, gets a MultiplePackageAppData
            // wrapping the same base data.
            if (userId == 0) {
                data = acquire;
            } else {
                data = new MultiplePackageAppData(acquire, userId);
            }
        }

        return data;
    }

    public static List<AppData> getAppDataList(Context context) {
        List<AppData> models = new ArrayList<>();
        List<InstalledAppInfo> infos = VirtualCore.get().getInstalledApps(0);

        for (InstalledAppInfo info : infos) {
            // Only launchable packages produce entries. Each one yields the base entry if it is
            // installed for user 0, plus one entry per other user. For example, installed users
            // {0, 2, 5} give three entries.
            if ((VirtualCore.get().isPackageLaunchable(info.packageName))) {
                PackageAppData data = new PackageAppData(context, info);

                if (VirtualCore.get().isAppInstalledAsUser(0, info.packageName)) {
                    models.add(data);
                }

                int[] userIds = info.getInstalledUsers();
                for (int userId : userIds) {
                    // User 0 is skipped here because the base entry added above already stands for
                    // it.
                    if (userId != 0) {
                        models.add(new MultiplePackageAppData(data, userId));
                    }
                }
            }

        }
        return models;
    }



    public static SafeBoxBean getSafeBoxBean(String pkg, int user_id) {
        SafeBoxBean safeBoxBean = null;
        try {
            // A database error is only logged. Callers therefore get null both for a missing row
            // and for a failed query.
            safeBoxBean = DataManager.getInstance().selectDataDb(pkg, user_id);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return safeBoxBean;
    }


    //获取所有推荐
    public static List<SafeBoxBean> getLocationApp(Context context) {
        List<SafeBoxBean> appInfos = new ArrayList<>();
        List<SafeBoxBean> failed = new ArrayList<>();

        String app = SharedPreferencesUtils.getStringDate("app_list");

        // An empty cached string means nothing is pending, so the flush step is skipped.
        if (app.length() > 0) {

            appInfos = JSON.parseArray(app, SafeBoxBean.class);
            for (int i = 0; i < appInfos.size(); i++) {

                SafeBoxBean data = appInfos.get(i);

                // When the "is_open_vapp" preference is 1, each cached entry is marked as first
                // open before it is saved.
                if (SharedPreferencesUtils.getIntDate("is_open_vapp") == 1) {
                    data.isFirstOpen = true;
                }

                // Queries the host PackageManager. Entries whose package is not installed on the
                // device are not saved and are dropped from the cache.
                PackageInfo packageInfo = AndroidUtil.queryPackageInfo(context.getPackageManager(), data.packageName);

                if (packageInfo != null) {
                    // Only entries with isRecommend 0 are stored. They are tagged isSafeBox 0 so
                    // the query below returns them.
                    if (appInfos.get(i).isRecommend == 0 ) {
                        try {
                            data.isSafeBox = 0;

                            DataManager.getInstance().saveDataToDb(data);

                        } catch (DbException e) {
                            e.printStackTrace();
                            // A failed save is kept so the next call retries it.
                            failed.add(data);
                        }
                    }
                }
            }
            // The cache is rewritten with failures only: an empty string if every save worked,
            // otherwise the JSON of the failed entries.
            SharedPreferencesUtils.setStringDate("app_list", failed.isEmpty() ? "" : JSON.toJSONString(failed));
        }
        // The parsed list is emptied so that, if the query below fails, the method returns an
        // empty list rather than the cached entries.
        appInfos.clear();

        try {
            // The result comes from the database, not from the cache that was just parsed.
            appInfos = DataManager.getInstance().selectisSafeBoxDataDb(0);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return appInfos;
    }



    //获取安全开的应用
    public static List<SafeBoxBean> getSafeBoxData(Context context) {
        List<SafeBoxBean> joinedApp = new ArrayList<>();
        List<SafeBoxBean> failed = new ArrayList<>();

        String joined = SharedPreferencesUtils.getStringDate("joined_app_list");

        // Same flush as getLocationApp, but for "joined_app_list". There is no isRecommend filter,
        // and each saved entry is tagged isSafeBox 1.
        if (joined.length() > 0) {
            joinedApp = JSON.parseArray(joined, SafeBoxBean.class);
            for (int i = 0; i < joinedApp.size(); i++) {
                SafeBoxBean data = joinedApp.get(i);
                if (SharedPreferencesUtils.getIntDate("is_open_vapp") == 1) {
                    data.isFirstOpen = true;
                }
                PackageInfo packageInfo = AndroidUtil.queryPackageInfo(context.getPackageManager(), data.packageName);
                if (packageInfo != null) {

                    try {
                        data.isSafeBox = 1;

                        DataManager.getInstance().saveDataToDb(data);
                    } catch (DbException e) {
                        e.printStackTrace();
                        failed.add(data);
                    }
                }
            }
            // Keeps only the entries whose save failed, so they are retried next time.
            SharedPreferencesUtils.setStringDate("joined_app_list", failed.isEmpty() ? "" : JSON.toJSONString(failed));
        }

        joinedApp.clear();
        try {
            joinedApp = DataManager.getInstance().selectisSafeBoxDataDb(1);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return joinedApp;
    }

    //    卸载推荐
    public static void uninstallApp(SafeBoxBean safeBoxBean) {
        AppData appData = AppDataUtil.getAppData(safeBoxBean.packageName, safeBoxBean.userId);
        // A plain PackageAppData is removed for user 0, and a MultiplePackageAppData only for its
        // own user id. If no model is found, nothing is uninstalled.
        if (appData instanceof PackageAppData) {
            VirtualCore.get().uninstallPackageAsUser(((PackageAppData) appData).packageName, 0);
        } else if (appData instanceof MultiplePackageAppData) {
            MultiplePackageAppData data = (MultiplePackageAppData) appData;
            VirtualCore.get().uninstallPackageAsUser(data.appInfo.packageName, data.userId);
        }
    }

    public static void deleteApp(HomeActivity activity, final SafeBoxBean data) {
        AppData appData = getAppData(data.packageName, data.userId);
        // Falls back to a fixed label when the package has no model, so the dialog still opens.
        if (appData != null) {
            HomeDataUtil.showDeleteDialog(activity, data, appData.getName());
        } else {
            HomeDataUtil.showDeleteDialog(activity, data, "此分身");
        }

    }
}
