/*
 * Checks a server for a newer build of the app and drives the upgrade. update posts the package
 * name and current version code, stores the reply's release fields in the static updataBean, and
 * calls updateDialog when the reply's version_code is higher than the installed one. The dialog's
 * confirm button either installs an APK already at the expected path or starts downLoadUpdate with
 * a progress dialog. doUPDATE reads the fields the last successful update call stored, so that
 * call has to have run first.
 */
package io.virtualapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.db.box.R;

import io.virtualapp.VCommends;
import io.virtualapp.bean.UpdataBean;
import io.virtualapp.update.AppUtils;
import io.virtualapp.update.DownManager;
import io.virtualapp.update.DownloadCallback;
import io.virtualapp.update.OtherUtils;
import io.virtualapp.widgets.UpdateProgressDialog;

import java.io.File;

import org.xutils.x;

public class UpdateUtil {

    /**
     * Shared by every method here: each successful check with error "0" overwrites its fields, and
     * doUPDATE and the APK file name both depend on what it last held.
     */
    private static UpdataBean updataBean = new UpdataBean();

    /**
     * Only type 1 makes an up-to-date reply show a toast; any other value keeps a check with no
     * new version silent.
     */
    public static void update(final Context context, final int type) {
        // The body comes from DeviceUtils.encryptWithABC with the package name, two empty strings
        // and the installed version code as text.
        HttpMangers.post("http://sk.update.example" + VCommends.URL_UPDATE, new HttpCallBackInterface() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The body goes through Encrypt.decode before JSON parsing. Any exception from
                    // here on is caught below and only printed, so no dialog appears.
                    JSONObject jsonObject = JSONObject.parseObject(Encrypt.decode(result));
                    String error = jsonObject.getString("error");
                    Log.i("result" , jsonObject.toString());
                    if (error.equals("0")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        updataBean.update_info = object.getString("update_info");
                        updataBean.version = object.getString("version");
                        updataBean.force = object.getInteger("force");
                        updataBean.md5 = object.getString("md5");
                        updataBean.down_url = object.getString("down_url");
                        updataBean.version_code = object.getInteger("version_code");

                        // Example: a reply version_code of 12 against installed 11 shows the
                        // dialog, while 11 against 11 does nothing.
                        if (updataBean.version_code > AndroidUtil.getVersionCode()) {
                            // The name is built from the version string, so version "2.1" gives
                            // FILE_SAVE_PATH + "vqsDouble2.1.apk". doUPDATE builds the same path,
                            // so both must stay in step for an existing download to be found.
                            File file = new File(VCommends.FILE_SAVE_PATH + "vqsDouble" + updataBean.version + ".apk");
                            updateDialog(context, "发现新版本：v" + updataBean.version, updataBean.update_info, updataBean.down_url, updataBean.force,
                                    file);
                        }
                    } else {
                        if (type == 1) {
                            String msg = jsonObject.getString("msg");
                            // Of the non-zero error replies, only msg "10113" brings the "already
                            // the latest version" toast.
                            if (msg.equals("10113")) {
                                ToastUtil.showToast(x.app(), "已是最新版本");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        }, DeviceUtils.encryptWithABC(context.getPackageName(), "", "", String.valueOf(AndroidUtil.getVersionCode())));
    }


    /**
     * Shows a centred progress dialog that back cannot cancel, then hands it to
     * DownManager.downAPP. The overload below also passes the caller's dialog along.
     */
    public static void downLoadUpdate(Context context, String downurl, String apkname) {
        UpdateProgressDialog progressDialog = new UpdateProgressDialog(context, R.style.CustomProgressDialog);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        progressDialog.setCancelable(false);
        DownManager.downAPP(downurl, apkname, progressDialog, new DownloadCallback());
    }

    public static void downLoadUpdate(Context context, String downurl, String apkName, Dialog dialog) {
        UpdateProgressDialog progressDialog = new UpdateProgressDialog(context, R.style.CustomProgressDialog);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        progressDialog.setCancelable(false);
        DownManager.downAPP(downurl, apkName, progressDialog, dialog, new DownloadCallback());
    }


    /**
     * If the APK is not at the path yet, the download starts with no progress dialog, and the name
     * passed has no ".apk" suffix.
     */
    public static void doUPDATE(final Context context) {
        File file = new File(VCommends.FILE_SAVE_PATH + "vqsDouble" + updataBean.version + ".apk");
        if (!file.exists()) {
            DownManager.downAPP(updataBean.down_url, "vqsDouble" + updataBean.version, new DownloadCallback());
        }
        // The dialog appears only if the file exists and its MD5 equals the server's value. An
        // empty hash on either side shows nothing.
        if (file.exists()) {
            String md5 = AppUtils.getFileMD5(file);
            if (!OtherUtils.isEmpty(md5) && !OtherUtils.isEmpty(updataBean.md5)) {
                // Lowercasing lets a hash sent in capitals match when getFileMD5 returns lowercase
                // hex. It also changes the shared bean.
                updataBean.md5 = updataBean.md5.toLowerCase();
                if (updataBean.md5.equals(md5)) {
                    updateDialog(context, "发现新版本：v" + updataBean.version, updataBean.update_info, updataBean.down_url,
                            updataBean.force, file);
                }
            }
        }
    }

    /**
     * 升级弹窗
     *
     * @param context
     * @param title:标题
     * @param content：升级内容
     * @param downurl：新包下载地址
     * @param force：是否强制升级 1：强制 0：非强制
     * @param file：当前已经在下载的文件
     */
    public static void updateDialog(final Context context, String title, String content, final String downurl,
                                    int force, final File file) {
        final Dialog dialog = new Dialog(context, R.style.recommend_isntall_style);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.genera_dialog_layout, null);
        TextView titleTxtv = (TextView) layout.findViewById(R.id.dialog_title);
        TextView infoTxtv = (TextView) layout.findViewById(R.id.dialog_info);
        TextView dialog_cancel = (TextView) layout.findViewById(R.id.txtCancel);
        TextView dialog_ok = (TextView) layout.findViewById(R.id.txtOk);
        // A force of 1 hides cancel and blocks dismissal by back or outside touch, so confirm is
        // the only way out. Any other value allows both.
        if (force == 1) {
            dialog_cancel.setVisibility(View.GONE);
            dialog.setCancelable(false);
        } else {
            dialog_cancel.setVisibility(View.VISIBLE);
            dialog.setCancelable(true);
        }

        dialog.setContentView(layout);

        titleTxtv.setText(title);
        infoTxtv.setText(content);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Makes the dialog as wide as the value from AndroidUtil.getWindowWidth.
        lp.width = AndroidUtil.getWindowWidth(context);
        dialogWindow.setAttributes(lp);
        dialog.show();
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The file is checked at click time. If it is missing, the download uses
                // file.getName(), such as "vqsDouble2.1.apk". If it exists, it is installed at
                // once with no MD5 check here.
                if (!file.exists()) {
                    downLoadUpdate(context, downurl, file.getName());
                } else {
                    AppUtils.installApk(file);
                }
            }
        });
    }

}
