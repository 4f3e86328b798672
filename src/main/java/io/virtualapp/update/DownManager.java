/*
 * Starts xUtils HTTP GET downloads that save a file under VCommends.FILE_SAVE_PATH. Each overload
 * builds the same RequestParams and starts the request. It then gives the returned Cancelable,
 * plus whichever dialogs it received, to the DownloadCallback. That callback shows progress,
 * closes the dialogs and installs the file. The overloads differ only in the file name they build
 * and in which dialogs they attach.
 */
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

    public static void downAPP(String url,String appname,DownloadCallback callback){
        RequestParams params = new RequestParams(url);
        // Auto-resume lets a partial file at the same path continue instead of starting over.
        // Auto-rename is off, so the file stays at exactly the path set below.
        params.setAutoResume(true);
        params.setAutoRename(false);
        // Only this overload appends ".apk". For appname "game" it saves "game.apk", while the
        // other overloads would save "game".
        params.setSaveFilePath(VCommends.FILE_SAVE_PATH + appname+".apk");
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, callback);
        // The cancelable is stored only after get() returns, so callback.cancel() reaches the
        // request only once this line has run.
        callback.setCancelable(cancelable);
    }

    public static void downAPP(String url,String appname,UpdateProgressDialog progressDialog,DownloadCallback callback){
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(VCommends.FILE_SAVE_PATH + appname);
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, callback);
        // Attaching the progress dialog lets onLoading show and advance it, and lets onSuccess and
        // onFinished close it.
        callback.setProgressDialog(progressDialog);
        callback.setCancelable(cancelable);
    }

    public static void downAPP(String url, String appname, UpdateProgressDialog progressDialog,Dialog dialog, DownloadCallback callback){
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(VCommends.FILE_SAVE_PATH + appname);
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, callback);
        callback.setProgressDialog(progressDialog);
        // This extra dialog is closed at every progress update and again when the request ends.
        callback.setDialog(dialog);
        callback.setCancelable(cancelable);
    }

    public static void downAPP(String url, String appname, ProgressDialog progressDialog, DownloadCallback callback){
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(VCommends.FILE_SAVE_PATH + appname);
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, callback);
        // The ProgressDialog goes into the loading slot. onSuccess and onFinished close it, but
        // onLoading never updates it.
        callback.setProgressLoading(progressDialog);
        callback.setCancelable(cancelable);
    }

}
