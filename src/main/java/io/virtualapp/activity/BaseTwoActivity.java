/*
 * Adds a loading dialog with a caller-chosen message and returns it. It reuses the parent's single
 * dialog field, so hideLoading closes it too.
 */
package io.virtualapp.activity;

import io.virtualapp.view.ProgressDialog;

public abstract class BaseTwoActivity extends BaseActivity {

    public ProgressDialog showLoading(String msg) {
        hideLoading();
        progressDialog = new ProgressDialog(this, msg);
        progressDialog.show();
        return progressDialog;
    }
}
