/*
 * Receives the xUtils download events that DownManager starts and turns them into UI. While bytes
 * arrive it shows and advances an UpdateProgressDialog. When the request ends it closes every
 * attached dialog. On error it shows a toast, and on success it passes the finished file to
 * AppUtils.installApk. DownManager sets the dialogs and the library's Cancelable after the request
 * has started. The class also implements Cancelable so callers can stop the download through it.
 */
package io.virtualapp.update;

import android.app.Dialog;

import io.virtualapp.utils.ToastUtil;
import io.virtualapp.view.ProgressDialog;
import io.virtualapp.widgets.UpdateProgressDialog;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

public class DownloadCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File>, Callback.Cancelable {

    /**
     * Handle returned by the library request. It stays null until DownManager sets it.
     */
    private Callback.Cancelable cancelable;
    private UpdateProgressDialog progressDialog;
    private ProgressDialog progressLoading;
    private Dialog dialog;
    /**
     * 取消 标识.
     */
    private boolean cancelled = false;

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    public void setProgressDialog(UpdateProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void setProgressLoading(ProgressDialog progressLoading) {
        this.progressLoading = progressLoading;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ToastUtil.showToast(x.app(), "下载失败");
    }

    @Override
    public void onFinished() {
        // Runs after success, error or cancel, so each dialog that is not null gets closed
        // whatever the outcome.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (progressLoading != null) {
            progressLoading.dismiss();
        }
    }

    @Override
    public void onSuccess(File result) {
        cancelled = false;
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        if (progressLoading!=null){
            progressLoading.dismiss();
        }
        AppUtils.installApk(result);
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // The extra dialog is closed on every progress tick and gives way to the progress dialog.
        if(dialog != null){
            dialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.show();
            progressDialog.setMaxProgress((int) total);
            progressDialog.setUpdateProgress((int) current);
            // The percentage is computed in float and then truncated. For example, 500 of 2000
            // bytes gives 25.0, shown as "25%".
            float progress = ((float) current) / ((float) total) * 100;
            progressDialog.setTextProgress((int) progress + "%");
        }
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void cancel() {
        // The flag is set even when no request is attached yet. isCancelled reports this flag, not
        // the library's own state.
        cancelled = true;
        if (this.cancelable != null) {
            this.cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

}
