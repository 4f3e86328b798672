/*
 * Finds apps in the local database whose stored versionCode is lower than the version installed on
 * the device, and reinstalls each one into VirtualCore from the device APK. Progress goes back to
 * the caller's Handler: what 11 when a full check has finished, and what 12 with userId and pkg
 * extras after each reinstall. isAppUpdata is shared across both entry points; it is reset to 0 at
 * the start of a check and set to 1 when any update is found.
 */
package io.virtualapp.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstallResult;

import io.virtualapp.VApp;
import io.virtualapp.abs.ui.VUiKit;
import io.virtualapp.home.models.AppInfoLite;
import io.virtualapp.home.models.PackageAppData;
import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.home.repo.PackageAppDataStorage;
import io.virtualapp.manager.DataManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class UpdataAppUtil {
    public static boolean isSuccess = false;
    public static int isAppUpdata = 0;
    /**
     * Reloaded from the database at each checkUpdate call. If the load fails, the previous list is
     * kept.
     */
    private static List<SafeBoxBean> list = new ArrayList<>();

    /********
     * 用于检测app是否需要更新
     ************/
    public static void checkUpdate(final Activity context, final Handler handler) {
        isAppUpdata = 0;
        //获取所有版本信息，用于检测app是否需要更新
        try {
            // The query runs on the calling thread; only the version checks move to the worker
            // thread.
            list = DataManager.getInstance().selectAllDataDb();
        } catch (DbException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int position = 0;
                for (int i = 0; i < list.size(); i++) {
                    SafeBoxBean safeBoxBean = list.get(i);
                    checkVersion(handler, safeBoxBean, context);
                    position = i;
                }
                Message message = new Message();
                message.what = 11;
                // After the loop, position is the last index, so a non-empty list always passes
                // the next check.
                if (list.size() > 0) {
                    if (position + 1 == list.size()) {
                        if (isAppUpdata == 1) {
                            // The 5 s delay for message 11 applies only when an update started.
                            // Installs run on their own deferred work and may still be in progress
                            // when the delay ends.
                            handler.sendMessageDelayed(message, 5000);
                        } else {
                            handler.sendMessage(message);
                        }
                    }
                } else {
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /****
     * 检测单独app版本信息
     *****/
    public static void checkAppUpdate(final Activity context, final Handler handler, final SafeBoxBean data) {
        isAppUpdata = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkVersion(handler, data, context);
            }
        }).start();

    }


    /**
     * The version comes from the host package manager for data.packageName. For example, a stored
     * 10 against an installed 12 triggers a reinstall, and the record is updated to 12 once the
     * install is done.
     */
    private static void checkVersion(Handler handler, SafeBoxBean data, Activity context) {
        PackageInfo packageInfo = AndroidUtil.queryPackageInfo(context.getPackageManager(), data.packageName);
        int versionCode = packageInfo.versionCode;
        if (data.versionCode < versionCode) {
            UpdataAppUtil.isAppUpdata = 1;
            ApplicationInfo ai = packageInfo.applicationInfo;
            String apkPath;
            // The public source path is preferred, and sourceDir is used when the public one is
            // null.
            if (ai.publicSourceDir != null) {
                apkPath = ai.publicSourceDir;
            } else {
                apkPath = ai.sourceDir;
            }
            try {
                // A 1 s pause before each install, taken on the calling worker thread.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AppInfoLite infoLite = new AppInfoLite(data.packageName, apkPath, versionCode, true, true);
            updateApp(handler, infoLite, data.userId);
        }
    }

    public static void updateApp(Handler handler, final AppInfoLite info, final int userId) {
        class AddResult {
            PackageAppData appData;
        }
        final AddResult addResult = new AddResult();
        // The when step runs the install. Throwing IllegalStateException on a failed install skips
        // then and done, so neither the database nor the Handler hears about that app.
        VUiKit.defer().when(() -> {
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = VApp.getApp().getPackageManager().getPackageArchiveInfo(info.path, 0);
                // Both source paths are pointed at the archive so PackageAppDataStorage reads it
                // from there. If getPackageArchiveInfo returns null, the exception is ignored and
                // the install still runs.
                pkgInfo.applicationInfo.sourceDir = info.path;
                pkgInfo.applicationInfo.publicSourceDir = info.path;
            } catch (Exception e) {
                // Ignore
            }
            if (pkgInfo != null) {
                PackageAppData data = PackageAppDataStorage.get().acquire(pkgInfo.applicationInfo);
                addResult.appData = data;
                data.isInstalling = true;
                data.isFirstOpen = false;
            }
            InstallResult res = addVirtualApp(info, userId);
            if (!res.isSuccess) {
                if (addResult.appData != null) {
                }
                throw new IllegalStateException(res.error);
            }
        }).then(res -> {
            // The entry is fetched again by package name after the install succeeds.
            PackageAppData data = PackageAppDataStorage.get().acquire(info.packageName);
            addResult.appData = data;
        }).done(res -> {
            try {
                SafeBoxBean safeBoxBean = DataManager.getInstance().selectDataDb(info.packageName, userId);
                // The new versionCode is saved, so later checks see the app as current until the
                // host version rises again.
                safeBoxBean.versionCode = info.versionCode;
                DataManager.getInstance().upDataToDb(safeBoxBean);
                Message message = new Message();
                message.what = 12;
                Bundle bundle = new Bundle();
                bundle.putInt("userId", userId);
                bundle.putString("pkg", info.packageName);
                message.setData(bundle);
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static InstallResult addVirtualApp(AppInfoLite info, int userId) {
        // installPackage takes the APK path with this fixed flag value.
        int flags = 4;
        return VirtualCore.get().installPackage(info.path, flags);
    }
}
