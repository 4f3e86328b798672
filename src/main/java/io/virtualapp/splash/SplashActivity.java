/*
 * Splash screen that takes one of two paths depending on the launch intent. If the intent carries
 * a URI naming a package, it checks that a clone record exists for that package and user, then
 * hands off to LoadingActivity. Otherwise it shows a splash ad, using ad ids cached in preferences
 * or fetched from the server, and loads recommended apps in the background. The canJump flag ties
 * ad callbacks to pause and resume, so the move to the welcome or home screen happens only while
 * the activity is in front.
 */
package io.virtualapp.splash;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.db.box.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.wdj.ad.HttpCallBackInterface;
import com.wdj.ad.WDJmanager;

import io.virtualapp.VCommends;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.activity.WelcomeActivity;
import io.virtualapp.bean.RecommendBean;
import io.virtualapp.home.HomeActivity;
import io.virtualapp.home.LoadingActivity;
import io.virtualapp.home.models.PackageAppData;
import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.home.repo.PackageAppDataStorage;
import io.virtualapp.utils.AppDataUtil;
import io.virtualapp.utils.DateUtil;
import io.virtualapp.utils.DialogUtil;
import io.virtualapp.utils.Encrypt;
import io.virtualapp.utils.HttpUtil;
import io.virtualapp.utils.SharedPreferencesUtils;
import io.virtualapp.utils.ToastUtil;
import io.virtualapp.utils.UpdataAppUtil;
import io.virtualapp.widgets.EatBeansView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jonathanfinerty.once.Once;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 闪屏页面
 */


public class SplashActivity extends VActivity {
    private SplashAD splashAD;
    /**
     * User id of the clone to launch, which is 0 when the extra is absent.
     */
    private int userId;
    private String packageName;
    private RelativeLayout relaTop;
    private RelativeLayout relaBottom;
    private TextView txtCancel;
    private EatBeansView loadingView;
    private PackageAppData appModel;
    private TextView nameView;
    private ImageView iconView;
    /**
     * False until the first onResume, and cleared again on every pause.
     */
    private boolean canJump = false;
    /**
     * For what == 11 it shows the update dialog, but only when UpdataAppUtil.isAppUpdata is 1.
     * Other message codes do nothing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    if (UpdataAppUtil.isAppUpdata==1)
                    DialogUtil.showUpdataDialog(SplashActivity.this,"检测到分身应用更新到最新版本，请退出应用重新打开");
                    break;

            }
        }
    };
    public boolean waitingOnRestart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Once.beenDone(Once.THIS_APP_INSTALL, "First launch new Version");

        // The full-screen flag and theme are set before super.onCreate and setContentView, so they
        // apply to the inflated layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // This must run before initView, because initView reads packageName and userId to choose
        // its path.
        getShortcutIntent();
        initView();
    }




    private void initView() {
        relaTop = (RelativeLayout) findViewById(R.id.relaTop);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        final ImageView btnSplash = (ImageView) findViewById(R.id.imageView);
        relaBottom = (RelativeLayout) findViewById(R.id.relaBottom);
        loadingView = (EatBeansView) findViewById(R.id.loading_anim);
        iconView = (ImageView) findViewById(R.id.app_icon);
        nameView = (TextView) findViewById(R.id.app_name);
        // A non-empty packageName means the activity was opened from a clone shortcut. In that
        // case the splash image is hidden and no ad is requested.
        if (packageName.length() > 0) {
            AppDataUtil.getLocationApp(SplashActivity.this);
            btnSplash.setVisibility(View.GONE);
            HashMap<String, String> map = new HashMap<String, String>();

            map.put("packname", packageName);
            MobclickAgent.onEvent(SplashActivity.this, "shortcut_open_app", map);
            // If no SafeBoxBean exists for this package and user, the clone counts as removed: a
            // toast is shown and the activity closes.
            SafeBoxBean safeBoxBean = AppDataUtil.getSafeBoxBean(packageName, userId);
            appModel = PackageAppDataStorage.get().acquire(packageName);
            if (safeBoxBean != null) {
                launchApp(packageName);
            } else {
                ToastUtil.showToast(x.app(),"该应用分身已不存在");
                finish();
            }

        } else {
            // An app_id cached from an earlier getOpenAds response skips the server request, and
            // the cached ads_id is used with it.
            if (SharedPreferencesUtils.getStringDate("app_id").length() > 0) {
                showAds(SharedPreferencesUtils.getStringDate("app_id"), SharedPreferencesUtils.getStringDate("ads_id"));
            } else {
                getOpenAds();

            }
            getWdData();
        }



    }

    private void launchApp(String pkgName) {
        // is_share is reset to 0 once DateUtil reports a gap of 7 or more days since
        // start_share_time.
        if (DateUtil.getGapCount(new Date(SharedPreferencesUtils.getLongDate("start_share_time")), DateUtil.getCurDate()) >= 7) {
            SharedPreferencesUtils.setIntDate("is_share", 0);
        }
        openApp();
    }


    /**
     * 获取推荐应用
     */
    private void getWdData() {
        // Results replace HomeActivity.list only when the array is non-empty and every element
        // parses. On failure the existing list stays.
        WDJmanager.getInstance().getAds(new HttpCallBackInterface() {
                                            @Override
                                            public void onSuccess(String jsonString) {
                                                Log.i("wdjresult", jsonString);
                                                try {
                                                    JSONArray jsonArray = new JSONArray(jsonString);
                                                    if (jsonArray.length() > 0) {
                                                        HomeActivity.list = getList(jsonArray);
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(String jsonString) {

                                            }


                                            // Each element becomes a RecommendBean with type 1. A
                                            // missing icon, url, title or packageName key throws
                                            // JSONException and discards the whole batch.
                                            private List<RecommendBean> getList(JSONArray jsonArrayList) throws JSONException {
                                                List<RecommendBean> list = new ArrayList<RecommendBean>();
                                                for (int i = 0; i < jsonArrayList.length(); i++) {
                                                    JSONObject dataObject = new JSONObject(jsonArrayList.getString(i));
                                                    RecommendBean b = new RecommendBean();
                                                    b.icon = dataObject.getString("icon");
                                                    b.down_url = dataObject.getString("url");
                                                    b.name = dataObject.getString("title");
                                                    b.packageName = dataObject.getString("packageName");
                                                    b.type = 1;
                                                    list.add(b);
                                                }
                                                return list;
                                            }
                                        }

                , 1, 3);
    }

    private void getOpenAds() {
        Map<String, Object> map = new HashMap<String, Object>();
        HttpUtil.Get(VCommends.URL_OPEN_ADVER, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response body goes through Encrypt.decode before it is parsed as JSON.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(Encrypt.decode(result));
                String code = jsonObject.getString("error");
                com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                Log.i("result", jsonObject.toString());
                // An error value of "0" means success: the ids are cached for the next launch and
                // the ad is shown. Any other value shows msg and goes straight to the next screen.
                if (code.equals("0")) {
                    String app_id = data.getString("app_id");
                    String ads_id = data.getString("ads_id");
                    SharedPreferencesUtils.setStringDate("app_id", app_id);
                    SharedPreferencesUtils.setStringDate("ads_id", ads_id);
                    showAds(app_id, ads_id);
                } else {
                    ToastUtil.showToast(SplashActivity.this, jsonObject.getString("msg"));
                    jumpActivity();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure skips the ad and navigates at once.
                jumpActivity();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share library first, and then counts as one step toward
        // the jump.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        jumpWhenCanClick();

    }

    private void getShortcutIntent() {
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            this.userId = launchIntent.getIntExtra("_VA_|_user_id_", 0);
            // packageName starts empty. It takes the URI's intent package, or else its component's
            // package, or else stays empty. A malformed URI also leaves it empty.
            this.packageName = "";
            String splashUri = launchIntent.getStringExtra("_VA_|_splash_");
            String uriString = launchIntent.getStringExtra("_VA_|_uri_");
            if (splashUri != null) {
                try {
                    Intent.parseUri(splashUri, 0);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            if (uriString != null) {
                try {
                    Intent intent = Intent.parseUri(uriString, 0);
                    this.packageName = intent.getPackage();
                    if (this.packageName == null) {
                        ComponentName componentName = intent.getComponent();
                        if (componentName != null) {
                            this.packageName = componentName.getPackageName();
                        } else {
                            this.packageName = "";
                        }
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void openApp() {
        // LoadingActivity starts the clone for packageName and userId. An empty name shows a
        // failure toast and closes the splash.
        if (packageName.length() > 0) {

            LoadingActivity.launch(this, packageName, userId);
        } else {
            ToastUtil.showToast(this, "打开失败");
            finish();
        }
    }

    private void jumpActivity() {
            // If key_is_first_start is not true, the user goes to WelcomeActivity, otherwise to
            // HomeActivity. The splash finishes either way, so back doesn't return to it.
            if (!SharedPreferencesUtils.getBooleanDate("key_is_first_start")) {
                startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            }
            finish();

    }

    private void showAds(String appId, String adsId) {
        // The ad is drawn into relaTop. For shortcut launches every ending callback opens the app.
        // Otherwise dismissal and click go through jumpWhenCanClick, while a failed load jumps at
        // once.
        splashAD = new SplashAD(this, relaTop, null, appId, adsId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.i("AD_DEMO", "SplashADDismissed");
                if (packageName.length() > 0) {
                    openApp();
                } else {
                    // Dismissal may arrive while the activity is paused, so the jump goes through
                    // the canJump gate rather than happening directly.
                    jumpWhenCanClick();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                Log.i("AD_DEMO", "LoadSplashADFail, eCode=" + error.getErrorCode());
                if (packageName.length() > 0) {
                    openApp();
                } else {
                    jumpActivity();
                }
            }

            @Override
            public void onADPresent() {
                Log.i("AD_DEMO", "SplashADPresent");
            }

            @Override
            public void onADClicked() {
                Log.i("AD_DEMO", "SplashADClicked");
                if (packageName.length() > 0) {
                    openApp();
                } else {
                    jumpWhenCanClick();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {


            }

            @Override
            public void onADExposure() {

            }
        }, 5);

    }

    /**
     * This is a two-step gate. The first call after a pause only sets canJump, and the next call
     * performs the jump. For example, onPause sets false, onADDismissed sets true, and then
     * onResume sees true and jumps.
     */
    private void jumpWhenCanClick() {
        if (this.canJump) {
            jumpActivity();
        } else {
            this.canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Clearing the flag keeps callbacks that arrive while hidden from navigating right away.
        this.canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // This completes a jump that was deferred while paused. Setting canJump afterwards makes
        // the next ad callback jump at once.
        if (this.canJump) {
            this.jumpWhenCanClick();
        }
        this.canJump = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending update-dialog messages are dropped so none runs after the activity is destroyed.
        handler.removeMessages(11);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed here, so these keys don't close the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
