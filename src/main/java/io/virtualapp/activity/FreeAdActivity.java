/*
 * Shows a screen with one feed ad and a button that plays a rewarded video to earn the ad-free
 * flag. initView binds the views and click handlers, and initData then sets labels from the stored
 * is_free_ad flag, creates the ad loader and requests the feed ad. The feed ad callback fills the
 * title, image and description. A button click loads the rewarded video, which is held in
 * mttRewardVideoAd until the SDK reports it cached and is then shown. A verified reward stores
 * today's date string and sets is_free_ad to 1 in shared preferences.
 */
package io.virtualapp.activity;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AQuery2;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.db.box.R;
import com.umeng.analytics.MobclickAgent;

import io.virtualapp.splash.TTAdManagerHolder;
import io.virtualapp.utils.AndroidUtil;
import io.virtualapp.utils.DateUtil;
import io.virtualapp.utils.DeviceUtils;
import io.virtualapp.utils.SharedPreferencesUtils;
import io.virtualapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 免广告
 */

public class FreeAdActivity extends BaseTwoActivity implements View.OnClickListener {


    public static final String TAG = FreeAdActivity.class.getSimpleName();

    private ImageView imgAd;
    private LinearLayout lineAd;
    private TextView txtAdTitle;
    private TextView txtAdDesc;
    private FrameLayout btnVideoAd;
    private TextView txtVideoAd;

    /**
     * The image loader that fetches the feed ad's first image URL into imgAd.
     */
    private AQuery2 mAQuery;
    private TTAdNative mTTAdNative;
    /**
     * Set in onRewardVideoAdLoad and read in onRewardVideoCached, so it carries the ad between the
     * two callbacks; it is cleared after showing so one loaded ad plays once.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Limits the "downloading" toast to one per active download; onIdle resets it so a later
     * download shows it again.
     */
    private boolean mHasShowDownloadActive = false;
    private TextView txtBack;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_free_ad);
    }

    /**
     * Dereferences txtBack and txtVideoAd, so initView must have run before this method.
     */
    @Override
    public void initData() {
        txtBack.setText("免广告");
        // A stored value of 0 means the reward has not been earned, so the button offers the
        // video; any other value switches to the alternate label.
        if (SharedPreferencesUtils.getIntDate("is_free_ad") == 0){
            txtVideoAd.setText("看视频免广告");
        }else{
            txtVideoAd.setText("支持双开神器");
        }

        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //申请部分权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);

        // Must follow the createAdNative call above, because loadInfoAd uses mTTAdNative.
        loadInfoAd();


    }

    @Override
    public void initView() {
        mAQuery = new AQuery2(this);
        lineAd = findViewById(R.id.lineAd);
        imgAd = findViewById(R.id.imgAd);
        txtAdTitle = findViewById(R.id.txtAdTitle);
        txtAdDesc = findViewById(R.id.txtAdDesc);
        btnVideoAd = findViewById(R.id.btnVideoAd);
        txtVideoAd = findViewById(R.id.txtVideoAd);
        txtBack = findViewById(R.id.txtBack);

        txtBack.setOnClickListener(this);
        btnVideoAd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtBack:
                finish();
                break;
            case R.id.btnVideoAd:
                MobclickAgent.onEvent(this, "click_video_ad");
                // The loading indicator stays up until the reward load either fails (onError) or
                // finishes caching (onRewardVideoCached), which are the only places that hide it.
                showLoading("");
                loadRewardVideoAd(1);
                break;
        }
    }

    /**
     * 信息流广告
     */
    private void loadInfoAd() {
        // Ad width is the window width minus 70 dp, and height is half of it; for example, a 1080
        // px window where 70 dp converts to 210 px gives 870 by 435.
        int width = AndroidUtil.getWindowWidth(this) - AndroidUtil.dip2px(this,70);
        int height = width / 2;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("915154403") //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setAdCount(1)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                ToastUtil.showToast(FreeAdActivity.this,message);
            }

            // Only the first ad is used, since the slot asks for a count of 1; a null or empty
            // list just shows a toast and leaves the views unfilled.
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    ToastUtil.showToast(FreeAdActivity.this,"on FeedAdLoaded: ad is null!");
                    return;
                }
                TTFeedAd ttFeedAd = ads.get(0);
                showAd(ttFeedAd);
            }

        });
    }

    /**
     * 展示广告
     */
    private void showAd(TTFeedAd ad) {
        // Sizes the image view to the same width and height requested from the slot, with 15 dp
        // side margins, so the loaded image matches its view.
        int width = AndroidUtil.getWindowWidth(this) - AndroidUtil.dip2px(this,70);
        int height = width / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.setMargins(AndroidUtil.dip2px(this,15),0,AndroidUtil.dip2px(this,15),0);
        imgAd.setLayoutParams(lp);

        ad.setActivityForDownloadApp(this);

        List<TTImage> imgList = ad.getImageList();
        // The title and description are set only when the first image exists and is valid, so an
        // ad without a usable image leaves the text views as they were.
        if (imgList != null && !imgList.isEmpty()) {
            TTImage image = imgList.get(0);
            if (image != null && image.isValid()) {
                txtAdTitle.setText(ad.getTitle());
                mAQuery.id(imgAd).image(image.getImageUrl());
                txtAdDesc.setText(ad.getDescription());
            }
        }

        // lineAd is both the container registered with the SDK and the only clickable view, so a
        // tap anywhere in the block counts as an ad click and is reported to analytics.
        List<View> clickViewList = new ArrayList<View>();
        clickViewList.add(lineAd);

        ad.registerViewForInteraction(lineAd, clickViewList, null,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (ad != null) {
                            Log.i(TAG, "广告" + ad.getTitle() + "被点击" );
                            MobclickAgent.onEvent(FreeAdActivity.this, "click_big_image_ad");
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (ad != null) {
                            Log.i(TAG, "广告" + ad.getTitle() + "被创意按钮被点击");
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (ad != null) {
                            Log.i(TAG, "广告" + ad.getTitle() + "展示");
                        }
                    }
                });
    }

    /**
     * 展示激励视频广告
     */
    private void loadRewardVideoAd(int orientation) {
        // The rewarded slot names a reward of 1 and passes the device info as the user id; the
        // orientation comes from the caller, which passes 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("915154978")
                .setSupportDeepLink(true)  //是否支持DeepLink;
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("天") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(DeviceUtils.getDeviceInfo(this))//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, message);
                hideLoading();
            }

            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "rewardVideoAd video cached");
                // The cached callback shows the video only if the load callback has already stored
                // the ad. Clearing the field afterwards keeps a repeated cached callback from
                // showing the same ad twice.
                if (mttRewardVideoAd != null) {
                    hideLoading();
                    mttRewardVideoAd.showRewardVideoAd(FreeAdActivity.this);
                    mttRewardVideoAd = null;
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(TAG, "rewardVideoAd loaded");
                // Listeners are attached before the ad is shown, so every show, close and reward
                // event is observed.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {


                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "rewardVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.i(TAG, "rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.i(TAG, "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                        // Only a verified reward changes state. The date string is saved on every
                        // verification, the toast appears only when the flag moves from 0 to 1,
                        // and the flag and button label are then set unconditionally.
                        if (rewardVerify){
                            SharedPreferencesUtils.setStringDate("free_ad_date", DateUtil.getDateStr());
                            if (SharedPreferencesUtils.getIntDate("is_free_ad") == 0){
                                ToastUtil.showToast(FreeAdActivity.this,"今日广告已免");
                            }
                            SharedPreferencesUtils.setIntDate("is_free_ad",1);
                            txtVideoAd.setText("支持双开神器");
                        }
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            ToastUtil.showToast(FreeAdActivity.this,"下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastUtil.showToast(FreeAdActivity.this,"下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastUtil.showToast(FreeAdActivity.this,"下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        ToastUtil.showToast(FreeAdActivity.this,"下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        ToastUtil.showToast(FreeAdActivity.this,"安装完成，点击下载区域打开");
                    }
                });
            }
        });
    }
}
