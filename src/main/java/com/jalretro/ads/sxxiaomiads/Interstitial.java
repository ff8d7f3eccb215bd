/*
 * Wraps a full-screen interstitial from the mediation SDK behind the plugin's SXInterfaceADS
 * contract. Init stores the name and unit ID, fetches the activity and listener from SXPluginSDK,
 * and registers with the XiaoMiAds singleton. Create reads an optional "Time" cool-down, then
 * either builds the SDK objects at once or leaves that to PermissinLoad. LoadAds and ShowAds post
 * work to the UI thread, and the SDK answers through this object's callbacks, which keep the
 * loaded ad and pass events to the SXADSListener. With a cool-down set, a background timer counts
 * seconds and gates showing.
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

/**
 * Implements both the load listener and the interaction listener, so one instance receives every
 * SDK callback for its ad.
 */
public class Interstitial implements SXInterfaceADS, SXPermission, MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

    // -1: not created, 0: created, 1: creation deferred until the SDK is initialised
    private int m_LogicCreate = -1;

    /**
     * Extra settings from SetOtherParam; only the "Time" key is read, in Create.
     */
    private JSONObject mOtherParm;
    private String mAdsName;
    private String mAdsUnitID;
    /**
     * Set by Create once a unit ID is present and cleared by destroy; IsCreated reports it.
     */
    private boolean mIsCreated;

    /**
     * Loader built in create(); load() does nothing while it is null.
     */
    private MMAdFullScreenInterstitial mInterstitialAd;
    private MMAdConfig mAdConfig;
    /**
     * Ad handed over by the load callback; AdsIsReady reports whether it is held.
     */
    private MMFullScreenInterstitialAd mInterstitial;

    private Activity activity;
    private SXADSListener adListener;

    /**
     * True while the timer is counting toward mFullTime.
     */
    private volatile boolean mTiming;
    /**
     * Set when the count reaches mFullTime; while a cool-down is configured, show() displays the
     * ad only when this is true.
     */
    private volatile boolean mTimeFull;
    /**
     * Cool-down length in one-second ticks; 0 turns gating off.
     */
    private int mFullTime;
    /**
     * Written by the Timer thread, not the UI thread.
     */
    private int mCurTime;
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Both create() and load() go through runOnUiThread, so a load requested after create() runs
     * after the loader exists.
     */
    private void create() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd = new MMAdFullScreenInterstitial(activity, mAdsUnitID);
                mInterstitialAd.onCreate();
                mAdConfig = new MMAdConfig();
                // 设置广告请求参数
                mAdConfig.supportDeeplink = true;
                mAdConfig.imageWidth = 1080;
                mAdConfig.imageHeight = 1920;
                mAdConfig.viewWidth = 450;
                mAdConfig.viewHeight = 300;
                // 设置广告插入类Activity
                mAdConfig.setInsertActivity(activity);
            }
        });
    }

    private void load() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Covers a load before create() has run or after destroy() cleared the loader.
                if (mInterstitialAd == null) {
                    return;
                }
                mInterstitialAd.load(mAdConfig, Interstitial.this);
            }
        });
    }

    private void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitial == null) {
                    return;
                }
                // For example, with Time 30, ShowAds calls during the first 30 ticks after Create
                // do nothing.
                if (mFullTime > 0) {
                    if (mTimeFull) {
                        mInterstitial.showAd(activity);
                    }
                }
                else {
                    mInterstitial.showAd(activity);
                }
            }
        });
    }

    private void destroy() {
        // The timer stops and the created state clears on the calling thread, so a Create that
        // follows at once keeps its own.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mIsCreated = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears every SDK reference, so AdsIsReady returns false and load() returns early
                // until Create runs again.
                if (mInterstitial != null) {
                    mInterstitial.onDestroy();
                    mInterstitial = null;
                }
                mInterstitialAd = null;
                mAdConfig = null;
            }
        });
    }

    @Override
    public Integer GetSDKID() { return XiaoMiAds.SDKID; }

    @Override
    public void Create() {
        // An empty unit ID leaves the instance uncreated, and IsCreated stays false.
        if (mAdsUnitID.isEmpty()) {
            return;
        }
        mIsCreated = true;

        mFullTime = 0;
        // A missing or JSON-null "Time" keeps mFullTime at 0, so no timer is started.
        if (mOtherParm != null)
            if (!mOtherParm.isNull("Time"))
                mFullTime = mOtherParm.optInt("Time");
        if (mFullTime > 0) {
            mTiming = true;
            // First tick after one second, then one tick every second.
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mTiming) {
                        mCurTime ++;
                        Log.i("SXADS", String.format("curTime: %d", mCurTime));
                        // With Time 3, ticks 1, 2 and 3 bring mCurTime to 3; it is reset to 0,
                        // counting stops and showing is allowed.
                        if (mCurTime >= mFullTime) {
                            mCurTime = 0;
                            mTiming = false;
                            mTimeFull = true;
                        }
                    }
                }
            };
            mTimer.schedule(mTimerTask, 1000, 1000);
        }

        // When IsInit() returns 2 the SDK objects are built now; otherwise PermissinLoad builds
        // them later.
        if (XiaoMiAds.Singleton().IsInit() == 2) {
            create();
            m_LogicCreate = 0;
        } else {
            m_LogicCreate = 1;
        }
    }

    @Override
    public void Init(String name, String adsUnitID) {
        mAdsName = name;
        mAdsUnitID = adsUnitID;
        activity = SXPluginSDK.GetActivity();
        adListener = SXPluginSDK.GetADSListener();
        XiaoMiAds.Singleton().Init().AddAds(mAdsName, this);
    }

    @Override
    public void SetOtherParam(JSONObject param) {
        mOtherParm = param;
    }

    /**
     * The banner size, banner position and hide calls have no effect on a full-screen
     * interstitial.
     */
    @Override
    public void SetBannerSize(int width, int height) {

    }

    @Override
    public void SetBannerSize(int code) {

    }

    @Override
    public void SetBannerPos(int posX, int posY) {

    }

    @Override
    public void SetBannerPos(int code) {

    }

    @Override
    public void LoadAds() {
        load();
    }

    @Override
    public void ShowAds() {
        show();
    }

    @Override
    public void HideAds() {

    }

    @Override
    public void ForceUpdatePosition(int posX, int posY) {

    }

    @Override
    public void Destory() {
        destroy();
    }

    @Override
    public boolean AdsIsReady() {
        // The ad stays set after it is shown; only destroy or a load error clears it.
        return (mInterstitial != null);
    }

    @Override
    public boolean IsCreated() {
        return mIsCreated;
    }

    @Override
    public void PermissinLoad() {
        // Acts only when creation was deferred; it sets m_LogicCreate to 0, so repeated calls do
        // nothing.
        if (1 == m_LogicCreate) {
            create();
            m_LogicCreate = 0;

            LoadAds();
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        if (mmFullScreenInterstitialAd != null) {
            mInterstitial = mmFullScreenInterstitialAd;
            // Attaches this object for the shown, closed and render callbacks before the load is
            // reported.
            mInterstitial.setInteractionListener(this);
            if (adListener != null)
                adListener.onAdLoaded(mAdsName);
            Log.i("SXADS", "Interstitial Loaded");
        }
        else {
            if (adListener != null)
                adListener.onAdFailedToLoad(mAdsName, "mInterstitial load error");
            Log.i("SXADS", "Interstitial Load Failed: list is null");
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        // Drops any earlier ad, so AdsIsReady turns false after a failed reload.
        mInterstitial = null;

        if (adListener != null)
            adListener.onAdFailedToLoad(mAdsName, mmAdError.toString());
        Log.i("SXADS", "Interstitial Load Failed: " + mmAdError.toString());
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        Log.i("SXADS", "Interstitial onAdShown");
        if (adListener != null)
            adListener.onAdOpened(mAdsName);
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        // Closing an ad that was shown after a full count restarts the count, which the timer
        // already reset to 0.
        if (mTimeFull) {
            mTimeFull = false;
            mTiming = true;
        }

        Log.i("SXADS", "Interstitial Closed");
        if (adListener != null)
            adListener.onAdClosed(mAdsName);
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
        Log.i("SXADS", "Interstitial onAdRenderFail");
        // A render failure is reported to the listener as a close.
        if (adListener != null)
            adListener.onAdClosed(mAdsName);
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }
}
