package io.virtualapp.update;

import android.app.Dialog;

import io.virtualapp.VCommends;
import io.virtualapp.view.ProgressDialog;
import io.virtualapp.widgets.UpdateProgressDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownManager {

    /**
     * 下载应用程序
     */

    public static void downAPP(String url,String appname,DownloadCallback callbackList){
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(VCommends.FILE_SAVE_PATH + appname+".apk");
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, callbackList);
        callbackList.setCancelable(cancelable);
    }

    public static void downAPP(String url,String appname,UpdateProgressDialog progressDialog,DownloadCallback callbackList){
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(VCommends.FILE_SAVE_PATH + appname);
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, callbackList);
        callbackList.setProgressDialog(progressDialog);
        callbackList.setCancelable(cancelable);
    }

    public static void downAPP(String url, String appname, UpdateProgressDialog progressDialog,Dialog dialog, DownloadCallback callbackList){
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(VCommends.FILE_SAVE_PATH + appname);
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, callbackList);
        callbackList.setProgressDialog(progressDialog);
        callbackList.setDialog(dialog);
        callbackList.setCancelable(cancelable);
    }

    public static void downAPP(String url, String appname, ProgressDialog progressDialog, DownloadCallback callbackList){
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(VCommends.FILE_SAVE_PATH + appname);
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, callbackList);
        callbackList.setProgressLoading(progressDialog);
        callbackList.setCancelable(cancelable);
    }

}
