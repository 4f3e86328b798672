/*
 * Main settings screen. It shows the app version and a stored contact number, and a new-message
 * marker when the "new_message" preference is "1". On open it asynchronously asks the update
 * server for a download URL. The game-version row shows a confirmation dialog, and its txtOk
 * button downloads from that URL through UpdateUtil, but only if the request has succeeded and the
 * network is up. The remaining rows start other activities or the share and update utilities, and
 * onActivityResult passes results on to the share SDK.
 */
package io.virtualapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.db.box.R;
import com.umeng.socialize.UMShareAPI;

import io.virtualapp.VCommends;
import io.virtualapp.home.AppListActivity;
import io.virtualapp.utils.AndroidUtil;
import io.virtualapp.utils.DeviceUtils;
import io.virtualapp.utils.DialogUtil;
import io.virtualapp.utils.Encrypt;
import io.virtualapp.utils.HttpCallBackInterface;
import io.virtualapp.utils.HttpMangers;
import io.virtualapp.utils.NetWorkUtils;
import io.virtualapp.utils.ShareUtil;
import io.virtualapp.utils.SharedPreferencesUtils;
import io.virtualapp.utils.ToastUtil;
import io.virtualapp.utils.UpdateUtil;
import io.virtualapp.view.ProgressDialog;

import org.apache.http.HttpEntity;

public class SetActivity extends BaseTwoActivity implements View.OnClickListener {
    private TextView txtBack, txtVersionCode, txtAddFriend, txtQQNumber;
    private ImageView imgNewMessage;
    /**
     * Set only by the game-version row; txtOk checks it for null, so that button does nothing
     * before the dialog has been shown.
     */
    private Dialog dialog;
    private ProgressDialog progressLoading;
    private Intent intentService;
    /**
     * File name passed to UpdateUtil.downLoadUpdate as the download target.
     */
    private String fileName = "type/vqsDouble_game.apk";
    /**
     * Stays null until getDownload gets a response whose error field is "0"; txtOk treats null or
     * empty as a failed download.
     */
    private String downLoadUrl;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_set);
    }

    @Override
    public void initView() {
        txtBack = (TextView) findViewById(R.id.txtBack);
        txtVersionCode = (TextView) findViewById(R.id.txtVersionCode);
        imgNewMessage = (ImageView) findViewById(R.id.imgNewMessage);
        txtQQNumber = (TextView) findViewById(R.id.txtQQNumber);
        txtAddFriend = (TextView) findViewById(R.id.txtAddFriend);
        // The marker is shown only for the exact value "1"; onResume hides it again once the value
        // becomes "0".
        if (SharedPreferencesUtils.getStringDate("new_message").equals("1")) {
            imgNewMessage.setVisibility(View.VISIBLE);
        } else {
            imgNewMessage.setVisibility(View.GONE);
        }
        findViewById(R.id.relaWhiteList).setOnClickListener(this);
        findViewById(R.id.relaFeedBack).setOnClickListener(this);
        findViewById(R.id.relaUpdate).setOnClickListener(this);
        findViewById(R.id.txtShare).setOnClickListener(this);
        findViewById(R.id.relaQuestions).setOnClickListener(this);
        findViewById(R.id.txtMap).setOnClickListener(this);
        findViewById(R.id.lineGameVersion).setOnClickListener(this);
        findViewById(R.id.lineDeviceFake).setOnClickListener(this);
        findViewById(R.id.txtRestartApp).setOnClickListener(this);
        txtAddFriend.setOnClickListener(this);
        txtBack.setOnClickListener(this);

    }

    @Override
    public void initData() {
        ShareUtil.getShareInfo();
        txtBack.setText("设置");
        txtVersionCode.setText("(当前版本" + AndroidUtil.getVersionName() + ")");
        txtQQNumber.setText("客服小姐姐QQ：" + SharedPreferencesUtils.getStringDate("qq_number"));
        getDownload();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs this result to finish share flows started from ShareUtil.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.txtBack:
                finish();
                break;

            case R.id.txtOk:
                if (dialog != null) {
                    dialog.dismiss();
                    progressLoading = showLoading("正在加载");
                    if (NetWorkUtils.isNetworkConnected(this)) {
                        // The URL may still be missing if the request has not returned yet or has
                        // failed; the loading dialog is then closed with a failure toast.
                        if (downLoadUrl != null && downLoadUrl.length() > 0) {
                            UpdateUtil.downLoadUpdate(this, downLoadUrl, fileName, progressLoading);
                        }else {
                            progressLoading.dismiss();
                            ToastUtil.showToast(this, "下载失败");
                        }
                    } else {
                        progressLoading.dismiss();
                        ToastUtil.showToast(this, "请检查网络是否连接");
                    }
                }
                break;

            case R.id.relaWhiteList:
                // A stored is_share value of 0 opens a dialog; any other value opens
                // AddSafeBoxActivity in "white" mode.
                if (SharedPreferencesUtils.getIntDate("is_share") == 0){
                   DialogUtil.openWhiteDialog(this);
                }else {
                    intent.putExtra("type", "white");
                    intent.setClass(this, AddSafeBoxActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.txtMap:
                intent.setClass(this, AppListActivity.class);
                // AppListActivity serves two rows; type 0 here and type 1 for the device row below
                // tell it which one opened it.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.lineDeviceFake:
                intent.setClass(this, AppListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.relaFeedBack:
                intent.setClass(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.relaQuestions:
                intent.setClass(this, QuestionsActivity.class);
                startActivity(intent);
                break;
            case R.id.relaUpdate:
                UpdateUtil.update(this, 1);
                break;
            case R.id.txtShare:
                ShareUtil.showShareDialog(this);
                break;
            case R.id.lineGameVersion:
                dialog = DialogUtil.showAppUpdataDialog(this, "确定要下载双开神器游戏版吗？");
                break;
            case R.id.txtAddFriend:
                if (AndroidUtil.isAppInstall(getPackageManager(), "com.tencent.mobileqq")) {
                    // Builds a chat link from the stored number. It is opened only when the
                    // messaging app package is installed; otherwise a toast is shown.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + SharedPreferencesUtils.getStringDate("qq_number");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    ToastUtil.showToast(this, "请检查是否安装QQ");
                }
                break;


            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SharedPreferencesUtils.getStringDate("new_message").equals("0")) {
            imgNewMessage.setVisibility(View.GONE);
        }
        if (intentService != null) {
            stopService(intentService);
        }
    }

    private void getDownload() {
        // The request body comes from DeviceUtils.encryptWithABC for the game package id.
        HttpEntity params = DeviceUtils.encryptWithABC("com.db.box.game", "", "", "1");
        HttpMangers.post("http://update-server.example" + VCommends.URL_UPDATE, new HttpCallBackInterface() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The response is passed through Encrypt.decode before JSON parsing. Any
                    // exception, including a missing error field, is caught and logged and leaves
                    // downLoadUrl unchanged.
                    JSONObject jsonObject = JSONObject.parseObject(Encrypt.decode(result));
                    String error = jsonObject.getString("error");
                    Log.i("result", jsonObject.toString());
                    if (error.equals("0")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        downLoadUrl = data.getString("down_url");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }


            }

            @Override
            public void onFailure(String errorID) {

            }
        }, params);
    }
}
