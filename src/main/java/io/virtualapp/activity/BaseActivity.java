/*
 * Template base for screens. onCreate calls setContentView, initView and initData in that order,
 * so subclasses can find views in initView and use them in initData. It also holds one loading
 * dialog.
 */
package io.virtualapp.activity;

import android.app.Activity;
import android.os.Bundle;

import io.virtualapp.view.ProgressDialog;

public abstract class BaseActivity extends Activity {
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initView();
        initData();
    }

    public abstract void setContentView();

    public abstract void initView();

    public abstract void initData();

    public void showLoading() {
        // Dismisses any dialog still showing before the field is replaced, so only one loading
        // dialog is on screen.
        hideLoading();
        progressDialog = new ProgressDialog(this, "正在加载...");
        progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
