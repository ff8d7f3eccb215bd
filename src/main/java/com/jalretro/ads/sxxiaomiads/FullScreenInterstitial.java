/*
 * Drives one full-screen interstitial from the mediation SDK for the plugin SDK. Init records the
 * name, unit id, activity and listener and registers with the XiaoMiAds singleton. Create reads an
 * optional "Time" interval from the other parameters and builds the ad either at once or, before
 * initialisation, when PermissinLoad runs. LoadAds and ShowAds post SDK calls to the UI thread,
 * and the load callbacks store the ad and report to the listener. With a positive interval, a
 * timer thread allows a show only once that many seconds have passed since Create or since the
 * last close. The banner size, position and hide calls do nothing.
 */
package com.jalretro.ads.sxxiaomiads;

import android.app.Activity;
import android.util.Log;

import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPermission;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FullScreenInterstitial implements SXInterfaceADS,SXPermission, MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
    private boolean                                 mIsCreated;
    private String                                  mAdsName;
    private String                                  mAdsUnitID;
    private Activity                                activity;
    private SXADSListener                           adListener;
    private MMFullScreenInterstitialAd              mInterstitial;
    private JSONObject                              mOtherParm;
    private MMAdFullScreenInterstitial              mInterstitialAd;
    private MMAdConfig                              mAdConfig;
    /**
     * -1 until Create, 1 while Create waits for PermissinLoad, 0 once built; only PermissinLoad
     * reads it, and LoadAds does not check it.
     */
    private int                 m_LogicCreate = -1;
    /**
     * Set by the timer when the interval elapses; show refuses while it is false and mFullTime is
     * positive, and onAdClosed clears it and restarts counting.
     */
    private volatile boolean    mTimeFull;
    private volatile boolean    mTiming;
    /**
     * Seconds between permitted shows, taken from "Time"; 0 or less disables the gate.
     */
    private int                 mFullTime;
    private int                 mCurTime;
    private Timer               mTimer;
    private TimerTask           mTimerTask;
    /**
     * Runs on the UI thread; builds the ad object and a 1080 by 1920 config that load passes to
     * the SDK.
     */
    private void create()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                //创建广告实例
                mInterstitialAd = new MMAdFullScreenInterstitial(activity, mAdsUnitID);
                //页面创建时调用
                mInterstitialAd.onCreate();
                //设置插屏广告Activity
                mAdConfig = new MMAdConfig();

                mAdConfig.supportDeeplink = true;
//广告view期望创建的宽，单位为px，必填
                mAdConfig.imageWidth = 1080;
//广告view期望创建的高，单位为px，必填
                mAdConfig.imageHeight = 1920;
//期望展示的广告view的宽度，单位为dp，一般等同于imageWidth
                mAdConfig.viewWidth = 1080;
//期望展示的广告view的高度，单位为dp，一般等同于imageHeight，自渲染广告中必填
                mAdConfig.viewHeight = 1920;
//当前活动窗口，必填
                mAdConfig.setInsertActivity(activity);
            }
        });
    }

    /**
     * Drops the call until create's runnable has set mInterstitialAd, so a LoadAds before Create
     * or during deferral is a no-op. There is no pending flag, so each call issues a new request.
     */
    private void load()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(mInterstitialAd == null)
                {
                    // 广告异常
                    return;
                }
                //加载插屏广告
                mInterstitialAd.load(mAdConfig, FullScreenInterstitial.this);
            }
        });
    }

    private void show()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(mInterstitial == null)
                {
                    // 广告异常
                    return;
                }

                // For example, with Time 30 the timer sets mTimeFull about 30 s after Create, and
                // until then a show is silently dropped. With no Time, mFullTime is 0 and shows
                // are not gated.
                if (mFullTime > 0 && !mTimeFull)
                    return;
                //设置插屏交互监听
                mInterstitial.setInteractionListener(FullScreenInterstitial.this);
                mInterstitial.showAd(activity);
            }
        });
    }

    /**
     * The timer stops and the created state clears on the calling thread, so a Create that follows
     * at once keeps its own.
     */
    private void destroy()
    {
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }
        mIsCreated = false;
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Only the loaded ad gets a destroy call; the ad object and config are simply
                // dropped.
                if(mInterstitial != null)
                {
                    mInterstitial.onDestroy();
                    mInterstitial = null;
                }

                mInterstitialAd = null;
                mAdConfig = null;
            }
        });
    }
    @Override
    public Integer GetSDKID()
    {
        return XiaoMiAds.SDKID;
    }

    @Override
    public void Create()
    {
        // With an empty unit id, IsCreated stays false, no timer starts and nothing is built.
        if(mAdsUnitID.isEmpty())
            return;
        mIsCreated = true;

        // Reset on every Create and then read from the parameters, so SetOtherParam must come
        // before Create to take effect.
        mFullTime = 0;
        if (mOtherParm != null && !mOtherParm.isNull("Time"))
        {
            // optInt yields 0 for a non-numeric value, which, like a missing key, leaves the gate
            // off.
            mFullTime = mOtherParm.optInt("Time");
        }
        if (mFullTime > 0)
        {
            // Counting starts at once. The timer thread ticks once a second, starting one second
            // after scheduling; after mFullTime counted ticks it sets mTimeFull, resets the count
            // and stops counting until onAdClosed.
            mTiming = true;
            mTimer = new Timer();
            mTimerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    if(mTiming)
                    {
                        mCurTime++;
                        Log.i("SXADS",String.format("curTime: %d",mCurTime));
                        if(mCurTime >= mFullTime)
                        {
                            mCurTime = 0;
                            mTiming = false;
                            mTimeFull = true;
                        }
                    }
                }
            };
            mTimer.schedule(mTimerTask, 1000, 1000);
        }
        if(XiaoMiAds.Singleton().IsInit() == 2)
        {
            // 已经初始化 则 调用临时create创建广告
            create();
            m_LogicCreate = 0;
        }
        else
        {
            //没有初始化 则 等待初始化完成，调用PermissionLoad方法，此时进行load
            m_LogicCreate = 1;
        }
    }

    @Override
    public void Init(String adsName, String adsUnitID)
    {
        mAdsName = adsName;
        mAdsUnitID = adsUnitID;
        activity = SXPluginSDK.GetActivity();
        adListener = SXPluginSDK.GetADSListener();
        XiaoMiAds.Singleton().Init().AddAds(mAdsName,this);
    }
    @Override
    public void SetOtherParam(JSONObject otherParam){ mOtherParm = otherParam; }
    @Override
    public void LoadAds()
    {
        load();
    }

    @Override
    public void ShowAds() {
        show();
    }
    @Override
    public void Destory() {
        destroy();
    }

    @Override
    public boolean AdsIsReady()
    {
        // Stays true after the ad is shown and closed, because neither callback clears
        // mInterstitial; only a load error or destroy does.
        return mInterstitial != null;
    }

    @Override
    public boolean IsCreated() { return mIsCreated; }


    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd)
    {
        // A null ad is reported as a load failure and leaves any earlier mInterstitial in place.
        if(mmFullScreenInterstitialAd != null)
        {
            mInterstitial = mmFullScreenInterstitialAd;
            if(adListener != null)
            {
                adListener.onAdLoaded(mAdsName);
            }
            Log.i("SXADS","Interstitial Loaded");
        }
        else
        {
            if(adListener != null)
            {
                adListener.onAdFailedToLoad(mAdsName,"mInterstitial load error");
            }
            Log.i("SXADS","Interstitial Load Failed: list is null");
        }
    }
    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        // A failed load discards any earlier ad, so AdsIsReady turns false.
        mInterstitial = null;
        if(adListener != null)
        {
            adListener.onAdFailedToLoad(mAdsName,mmAdError.toString());
        }
        Log.i("SXADS","Interstitial Load Failed: "+mmAdError.toString());
    }
    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }
    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }
    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd)
    {
        // Only a close after the interval has elapsed restarts the countdown. Because mCurTime was
        // reset to 0 when it filled, the next show waits a full interval again.
        if(mTimeFull)
        {
            mTimeFull = false;
            mTiming       = true;
        }


        Log.i("SXADS","Interstitial Closed");
        if(adListener != null)
        {
            adListener.onAdClosed(mAdsName);
        }
    }
    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s)
    {
        Log.i("SXADS","Interstitial onAdRenderFail");
        // A render failure is reported to the listener as a close, but mTimeFull is left set, so
        // the next show is not held back by the interval.
        if(adListener != null)
        {
            adListener.onAdClosed(mAdsName);
        }
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void SetBannerSize(int width, int height) {
        //do nothing
    }

    @Override
    public void SetBannerSize(int size) {
        //do nothing
    }

    @Override
    public void SetBannerPos(int pos_x, int pos_y) {
        //do nothing
    }

    @Override
    public void SetBannerPos(int positionCode) {
        //do nothing
    }

    @Override
    public void ForceUpdatePosition(int pos_x, int pos_y) {
        //do nothing
    }

    @Override
    public void HideAds() {
        //do nothing
    }

    @Override
    public void PermissinLoad() {
        // Completes a deferred Create by building the ad, marking state 0 and loading; other
        // states are ignored.
        if (1 == m_LogicCreate)
        {
            // 调用创建方法，进行真实创建工作
            create();
            m_LogicCreate = 0;
            // 面对没有加载就显示的错误，执行加载动作，避免逻辑错误问题
            LoadAds();
        }
    }

}
