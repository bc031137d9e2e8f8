/*
 * Wraps the TTAdSdk library for rewarded videos, using static state shared by all callers. InitSdk
 * stores the activity and starts asynchronous initialization unless it has already succeeded; the
 * init callback sets initSuccess, and ShowRewardAd does nothing until that flag is true.
 * ShowRewardAd moves to the activity's UI thread, loads a vertical rewarded ad and shows it when
 * the cached callback hands it over. Each SDK event is logged and passed on to the listener set by
 * SetVideoAdListener, if one is set.
 */
package com.calrilia.chuanshanjia;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.calrilia.R;

public class ChuanShanJiaSdk {

    /**
     * One shared listener, replaced by each SetVideoAdListener call; every forward checks it for
     * null, so events are dropped while none is set.
     */
    private static RewardVideoAdListener listener;
    /**
     * Activity last passed to InitSdk, updated even when init is skipped; used to create the ad
     * loader and to show the ad.
     */
    private static Activity activity;
    /**
     * Set only by the init callbacks, which arrive asynchronously, so a ShowRewardAd made right
     * after InitSdk may be refused.
     */
    private static boolean initSuccess;

    public static void InitSdk(Activity act, String appId)
    {
        // Stored before the early return, so a later activity replaces the old one even when the
        // SDK is already initialized.
        activity = act;
        if (initSuccess) {
            return;
        }
        // The app name shown by the SDK comes from the app_name string resource.
        String appName = act.getString(R.string.app_name);

        TTAdSdk.init(activity,new TTAdConfig.Builder()
            .appId(appId)
            .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
            .appName(appName)
            .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
            .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI)
            .supportMultiProcess(false) //是否支持多进程
            .asyncInit(true)
            .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.e("TTSDK", "初始化成功。。。。");
                        initSuccess = true;
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.e("TTSDK", "初始化失败。。。。code=" + code + " msg=" + msg);
                        initSuccess = false;
                    }
                }
        );
    }

    /**
     * Checks the flag on the calling thread to return early, then loads on the UI thread;
     * ShowRewardAdOnUI checks again there because the flag can change in between.
     */
    public static void ShowRewardAd(final String codeId,final String userId,final String jsonMediaExtra)
    {
        if(initSuccess == false){
            Log.e("TTAD","TTAD SDK did not init succ");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowRewardAdOnUI(codeId,userId,jsonMediaExtra);
            }
        });
    }

    private static void ShowRewardAdOnUI(String codeId,String userId,String jsonMediaExtra)
    {
        if(initSuccess == false){
            Log.e("TTAD","TTAD SDK did not init succ");
            return;
        }
        // A null or empty media extra becomes an empty JSON object, because the slot takes a JSON
        // string.
        if(jsonMediaExtra == null || "".equals(jsonMediaExtra)){
            jsonMediaExtra = "{}";
        }
        // A new ad loader is created for each call and the loaded ad is not kept, so every call
        // loads afresh.
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId(codeId)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
                .setExpressViewAcceptedSize(1080f,1920f)
                .setUserID(userId) //用户id,必传参数
                .setMediaExtra(jsonMediaExtra)  //上传用户属性，可用于精准化营销,非必传,格式为json字符串
                .setOrientation(TTAdConstant.VERTICAL)  //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build(), new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e("TTAD", "Callback --> onError: " + code + ", " + message);
                if(listener != null)
                    listener.OnLoadError();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad)
            {
                Log.i("TTAD","Callback --> onRewardVideoAdLoad");
                if(listener != null)
                    listener.OnLoaded();
                // The interaction listener is attached at load time, so it is in place before the
                // cached callback shows the ad.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow()
                    {
                        Log.i("TTAD","Callback --> onAdShow");
                        if(listener != null)
                            listener.OnAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick()
                    {
                        Log.i("TTAD","Callback --> onAdVideoBarClick");
                        if(listener != null)
                            listener.OnVideoBarClick();
                    }

                    @Override
                    public void onAdClose()
                    {
                        Log.i("TTAD","Callback --> onAdClose");
                        if(listener != null)
                            listener.OnAdClose();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete()
                    {
                        Log.i("TTAD","Callback --> onVideoComplete");
                        if(listener != null)
                            listener.OnVideoComplete();
                    }
                    @Override
                    public void onVideoError()
                    {
                        Log.e("TTAD","Callback --> onVideoError");
                        if(listener != null)
                            listener.OnVideoError();
                    }

                    //视频广告达到激励条件
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    }

                    //视频广告奖励达到有效回调
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo)
                    {
                        Log.i("TTAD","Callback --> onRewardArrived");
                        if(listener != null)
                            listener.OnRewardArrived(isRewardValid,rewardType);
                    }

                    //视频广告点击跳过按钮回调
                    @Override
                    public void onSkippedVideo()
                    {
                        Log.i("TTAD","Callback --> onSkippedVideo");
                        if(listener != null)
                            listener.OnVideoSkip();
                    }
                });
            }

            // This overload only reports caching; the overload that receives the ad is the one
            // that shows it.
            @Override
            public void onRewardVideoCached()
            {
                Log.i("TTAD","Callback --> onRewardVideoCached");
                if(listener != null)
                    listener.OnCached();
            }

            //视频广告素材缓存成功回调
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad)
            {
                Log.i("TTAD","Callback --> onRewardVideoCached");
                if(listener != null)
                    listener.OnCached();
                //展示广告
                ad.showRewardVideoAd(activity);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public static void SetVideoAdListener(RewardVideoAdListener l)
    {
        listener = l;
    }
}
