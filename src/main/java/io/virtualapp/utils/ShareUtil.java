/*
 * Shows a bottom share sheet and shares a web link through the Umeng SDK, using link data fetched
 * earlier by getShareInfo. After a successful share, it reports to a server and records the first
 * share in shared preferences. The activity, dialog and share data are static fields, so the most
 * recent showShareDialog call sets the context that share and the listener use. getShareInfo
 * should finish before a share, otherwise the link fields are whatever ShareInfo holds by default.
 */
package io.virtualapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.db.box.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.virtualapp.VCommends;
import io.virtualapp.bean.ShareInfo;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class ShareUtil {

    /**
     * Filled only by getShareInfo when the server answers with error "0"; otherwise it keeps its
     * earlier or default values.
     */
    private static ShareInfo shareInfo = new ShareInfo();
    private static Activity context;
    private static Dialog dialog;

    public static void showShareDialog(final Activity activity) {
        context = activity;
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        TextView txtWinXin = (TextView) view.findViewById(R.id.txtWinXin);
        TextView txtFriend = (TextView) view.findViewById(R.id.txtFriend);
        TextView txtQQ = (TextView) view.findViewById(R.id.txtQQ);
        TextView txtZone = (TextView) view.findViewById(R.id.txtZone);
        TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog is stretched to the full window width and anchored to the bottom.
        lp.width = AndroidUtil.getWindowWidth(context); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();

        txtWinXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN)) {
                    share(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtil.showToast(context, "请安装微信客户端");
                }

            }
        });
        txtFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat Moments checks for the WeChat client, because it has no app of its own.
                // QZone below checks for the QQ client in the same way.
                if (UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN)) {
                    MobclickAgent.onEvent(activity, "share_friend");
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastUtil.showToast(context, "请安装微信客户端");
                }

            }
        });
        txtQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.QQ)) {
                    MobclickAgent.onEvent(activity, "share_qq");
                    share(SHARE_MEDIA.QQ);
                } else {
                    ToastUtil.showToast(context, "请安装QQ客户端");
                }
            }
        });
        txtZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.QQ)) {
                    share(SHARE_MEDIA.QZONE);
                } else {
                    ToastUtil.showToast(context, "请安装QQ客户端");
                }
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private static void share(SHARE_MEDIA share_media) {
        // The title, link and description come from shareInfo. The thumbnail always uses the
        // launcher icon, not shareInfo's icon.
        UMWeb web = new UMWeb(shareInfo.getUrl());
        web.setTitle(shareInfo.getTitle());//标题
        UMImage image = new UMImage(context, R.drawable.ic_launcher);
        web.setThumb(image);  //缩略图
        web.setDescription(shareInfo.getContent());//描述
        try {
            new ShareAction(context).setPlatform(share_media)
                    .withMedia(web)
                    .setCallback(mUmShareListener)
                    .share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static UMShareListener mUmShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // Closes the sheet and reports the share to the server. The error path leaves the dialog
        // open.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            dialog.dismiss();
            shareSuccess();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dialog.dismiss();
            Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    /***
     * 获取分享参数
     */
    public static void getShareInfo() {
        // The map is sent empty, so the request carries no parameters.
        Map<String, Object> map = new HashMap<>();
        HttpUtil.Get(VCommends.URL_GET_SHARE_INFO, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                try {
                    // The response is decoded with Encrypt before JSON parsing. Any decode or
                    // parse error is printed and leaves shareInfo unchanged.
                    String result = Encrypt.decode(arg0);
                    JSONObject jsonObj = JSONObject.parseObject(result);
                    String code = jsonObj.getString("error");
                    JSONObject data = jsonObj.getJSONObject("data");
                    Log.i("result", jsonObj.toString());
                    if ("0".equals(code)) {
                        shareInfo.setIcon(data.getString("icon"));
                        shareInfo.setUrl(data.getString("url"));
                        shareInfo.setTitle(data.getString("title"));
                        shareInfo.setContent(data.getString("content"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onCancelled(CancelledException arg0) {
            }
        });
    }

    private static void shareSuccess() {
        // This uses the static HttpMangers.post, so the report is tried up to twice. It sends the
        // encrypted user id from shared preferences.
        String url = "http://service.example" + VCommends.URL_SHARE_SUCCESS;
        HttpMangers.post(url, new HttpCallBackInterface() {
            @Override
            public void onSuccess(String result) {
                try {
                    String jsonStr = Encrypt.decode(result);
                    JSONObject jsonObj = JSONObject.parseObject(jsonStr);
                    String code = jsonObj.getString("error");
                    if ("0".equals(code)) {
                        ToastUtil.showToast(context, "分享成功");
                        // Only the first successful share sets is_share to 1 and saves the start
                        // time. Later shares leave start_share_time unchanged.
                        if (0==SharedPreferencesUtils.getIntDate("is_share")){
                            SharedPreferencesUtils.setIntDate("is_share",1);
                            SharedPreferencesUtils.setLongDate("start_share_time",System.currentTimeMillis());
                        }
                    } else {
                        ToastUtil.showToast(context, "分享失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorID) {

            }

        }, DeviceUtils.encryptWithABC(SharedPreferencesUtils.getStringDate("user_id")));
    }
}
