/*
 * Shows a template ad from the mediation SDK inside a RelativeLayout added to the plugin's frame
 * layer, behind the SXInterfaceADS contract. Init gathers the activity, parent layer and listener,
 * registers with the XiaoMiAds singleton and starts a one-second timer. The size and position
 * setters prepare layout params. Create builds the container and SDK objects now or defers them to
 * PermissinLoad. LoadAds requests one ad at a time, and the callbacks keep it. ShowAds reveals and
 * renders it, HideAds hides it and loads the next one, and a dismissal starts a cool-down that
 * blocks ShowAds.
 */
package com.jalretro.ads.sxxiaomiads;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPermission;
import com.jalretro.sxpluginsdk.SXPluginAdsUtils;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Native implements SXInterfaceADS, SXPermission, MMAdTemplate.TemplateAdListener, MMTemplateAd.TemplateAdInteractionListener {

    // -1: not created, 0: created, 1: creation deferred until the SDK is initialised
    private int m_LogicCreate = -1;

    private JSONObject mOtherParm;
    private String mAdsName;
    private String mAdsUnitID;
    private boolean mIsCreated;

    private MMAdTemplate mNativeAd;
    private MMAdConfig mAdConfig;
    private MMTemplateAd mNative;

    private Activity mActivity;
    private SXADSListener mListener;

    /**
     * Container the SDK renders into; it is attached to mBannerParent in create() and kept GONE
     * until show().
     */
    private RelativeLayout mFrameLayout;
    private FrameLayout mBannerParent;
    /**
     * Size comes from changeSize, while margins and gravity come from updatePosition; the same
     * object is set on mFrameLayout.
     */
    private FrameLayout.LayoutParams mlayoutParams;

    private int mWidth;
    private int mHeight;
    private int mPosX;
    private int mPosY;
    /**
     * -1 means the explicit point in mPosX and mPosY is used instead of a code.
     */
    private int mPositionCode;
    /**
     * Set by the position setters and cleared by updatePosition, so the layout is rewritten only
     * after a position change.
     */
    private boolean mPosDirty;
    /**
     * True while a load request is pending; LoadAds makes no new request until a load callback
     * clears it.
     */
    private boolean mIsLoad;

    /**
     * Cool-down in one-second ticks, started by onAdDismissed; while mTiming is true ShowAds does
     * nothing.
     */
    private int mFullTime = 30;
    private int mCurTime = 0;
    private volatile boolean mTiming = false;
    private Timer mTimer;
    private TimerTask mTimerTask;

    private void create() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Expects SetBannerSize to have set mlayoutParams before the container is
                // attached.
                mBannerParent.addView(mFrameLayout);
                mFrameLayout.setGravity(Gravity.CENTER);
                mFrameLayout.setLayoutParams(mlayoutParams);

                // GONE keeps the empty container from taking layout space until an ad is shown.
                mFrameLayout.setVisibility(View.GONE);
                mNativeAd = new MMAdTemplate(mActivity, mAdsUnitID);
                // 执行Activity的onCreate生命周期
                mNativeAd.onCreate();
                // 广告配置参数
                mAdConfig = new MMAdConfig();
                mAdConfig.imageWidth = 1080;
                mAdConfig.imageHeight = 1920;
                // 传入模板广告父布局
                mAdConfig.setTemplateContainer(mFrameLayout);
            }
        });
    }

    private void load() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeAd == null) {
                    return;
                }
                mNativeAd.load(mAdConfig, Native.this);
            }
        });
    }

    private void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNative == null) {
                    return;
                }
                Log.i("SXADS", mAdsName + "Calling show() on Android");
                // The container is made visible before rendering, then any pending position is
                // applied.
                mFrameLayout.setVisibility(View.VISIBLE);
                mNative.showAd(Native.this);
                updatePosition();
            }
        });
    }

    private void hide() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("SXADS", mAdsName + "Calling hide() on Android");
                // Null before Create and after destory().
                if (mFrameLayout == null) {
                    return;
                }
                mFrameLayout.setVisibility(View.GONE);
                // The shown ad is discarded and a new load starts at once, so another ad can be
                // ready for the next ShowAds.
                mNative = null;
                load();
            }
        });
    }

    private void updatePosition() {
        // When this returns early the dirty flag stays set, so a later call still applies the
        // position.
        if (!mPosDirty || mlayoutParams == null || mFrameLayout == null) {
            return;
        }
        mPosDirty = false;

        // -1 means an explicit centre position instead of a position code
        if (mPositionCode == -1) {
            // The margins place the container's centre at the given point; a 640-pixel-wide
            // container at x 500 gets leftMargin 500 - 320 = 180.
            mlayoutParams.leftMargin = mPosX - Math.round(mlayoutParams.width * 0.5f);
            mlayoutParams.topMargin = mPosY - Math.round(mlayoutParams.height * 0.5f);
            mlayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        }
        else {
            mlayoutParams.leftMargin = 0;
            mlayoutParams.topMargin = 0;
            // A position code becomes a gravity through SXPluginAdsUtils, and the margins are
            // cleared so they do not shift it.
            mlayoutParams.gravity = SXPluginAdsUtils.getLayoutGravityForPositionCode(mPositionCode);
        }
        mFrameLayout.setLayoutParams(mlayoutParams);
    }

    private void forceUpdatePostion() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updatePosition();
            }
        });
    }

    private void destory() {
        // The created state clears on the calling thread, so a Create that follows at once keeps
        // its state and its new container.
        m_LogicCreate = -1;
        mIsCreated = false;
        final RelativeLayout frame = mFrameLayout;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the rendered ad and detaches the container if it was attached; resetting
                // mIsLoad lets a later LoadAds start again.
                if (frame != null) {
                    frame.removeAllViews();
                    if (frame.getParent() != null)
                        mBannerParent.removeView(frame);
                }
                mNative = null;
                mNativeAd = null;
                mAdConfig = null;
                if (mFrameLayout == frame)
                    mFrameLayout = null;
                mIsLoad = false;
            }
        });
    }

    private void changeSize(int width, int height) {
        // Sizes are scaled to pixels and truncated; 640 by 100 at scale 1.5 gives 960 by 150.
        int rw = (int) (width * SXPluginSDK.GetScaleFactor());
        int rh = (int) (height * SXPluginSDK.GetScaleFactor());
        mlayoutParams = new FrameLayout.LayoutParams(rw, rh);
        // After Create the next show applies the new params with the last position.
        if (mFrameLayout != null)
            mPosDirty = true;
    }

    @Override
    public Integer GetSDKID() { return XiaoMiAds.SDKID; }

    @Override
    public void Create() {
        if (mAdsUnitID.isEmpty()) {
            return;
        }
        mIsCreated = true;

        // The container exists from here on, so a deferred create() run by PermissinLoad can
        // attach it.
        mFrameLayout = new RelativeLayout(mActivity);
        mTimer = new Timer();

        // When IsInit() returns 2 everything is built now; otherwise PermissinLoad does it later.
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
        mActivity = SXPluginSDK.GetActivity();
        mBannerParent = SXPluginSDK.GetFrameLayer();
        mListener = SXPluginSDK.GetADSListener();

        XiaoMiAds.Singleton().Init().AddAds(mAdsName, this);

        mTimer = new Timer();
        // Runs on the Timer's own thread and counts only while mTiming is set; after mFullTime
        // ticks it clears mTiming, and ShowAds works again.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mTiming) {
                    mCurTime ++;
                    if (mCurTime >= mFullTime) {
                        mCurTime = 0;
                        mTiming = false;
                    }
                }
            }
        };
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    @Override
    public void SetOtherParam(JSONObject param) {
        mOtherParm = param;
    }

    @Override
    public void SetBannerSize(int width, int height) {
        changeSize(width, height);
    }

    @Override
    public void SetBannerSize(int code) {
        // Every code gives the same 640 by 100 base size before scaling.
        mWidth = 640;
        mHeight = 100;
        changeSize(mWidth, mHeight);
    }

    @Override
    public void SetBannerPos(int posX, int posY) {
        // Stored only; the new position is applied at the next show().
        mPositionCode = -1;
        mPosX = posX;
        mPosY = posY;
        mPosDirty = true;
    }

    @Override
    public void SetBannerPos(int code) {
        mPositionCode = code;
        mPosDirty = true;
    }

    @Override
    public void LoadAds() {
        // Requests only after creation (m_LogicCreate is 0) and when no request is pending.
        if (m_LogicCreate == 0 && !mIsLoad) {
            mIsLoad = true;
            load();
        }
    }

    @Override
    public void ShowAds() {
        // Ignored during the cool-down after a dismissal.
        if (!mTiming) {
            show();
        }
    }

    @Override
    public void HideAds() {
        hide();
    }

    @Override
    public void ForceUpdatePosition(int posX, int posY) {
        // Same state as SetBannerPos(x, y), but applied straight away on the UI thread rather than
        // at the next show().
        mPositionCode = -1;
        mPosX = posX;
        mPosY = posY;
        mPosDirty = true;
        forceUpdatePostion();
    }

    @Override
    public void Destory() {
        destory();
    }

    @Override
    public boolean AdsIsReady() {
        return (mNative != null);
    }

    @Override
    public boolean IsCreated() {
        return mIsCreated;
    }

    @Override
    public void PermissinLoad() {
        // Acts only when creation was deferred; it builds, marks creation done and loads once.
        if (1 == m_LogicCreate) {
            create();
            m_LogicCreate = 0;

            LoadAds();
        }
    }

    @Override
    public void onTemplateAdLoaded(List<MMTemplateAd> list) {
        // Every load result clears the pending flag, so LoadAds can request again.
        mIsLoad = false;
        if (list != null && list.size() > 0) {
            // Only the first template in the list is kept.
            mNative = list.get(0);
            if (mListener != null)
                mListener.onAdLoaded(mAdsName);
            Log.i("SXADS", "Native Loaded");
        }
        else {
            if (mListener != null)
                mListener.onAdFailedToLoad(mAdsName, "list is null");
            Log.i("SXADS", "Native Load Failed: list is null");
        }
    }

    @Override
    public void onTemplateAdLoadError(MMAdError mmAdError) {
        mIsLoad = false;
        mNative = null;
        if (mListener != null)
            mListener.onAdFailedToLoad(mAdsName, mmAdError.toString());
        Log.i("SXADS", "Native Load Failed:" + mmAdError.toString());
    }

    @Override
    public void onAdLoaded() {
        Log.i("SXADS", "Native onAdLoaded");
    }

    @Override
    public void onAdShow() {
        Log.i("SXADS", "Native onAdShow");
    }

    @Override
    public void onError(MMAdError mmAdError) {
        Log.i("SXADS", "Native onError:" + mmAdError.errorMessage);
    }

    @Override
    public void onAdClicked() {
        Log.i("SXADS", "Native onAdClicked");
        if (mListener != null)
            mListener.onAdClicked(mAdsName);
    }

    @Override
    public void onAdDismissed() {
        if (mListener != null)
            mListener.onAdClosed(mAdsName);
        Log.i("SXADS", "Native onAdDismissed");
        // Starts the cool-down, counted from mCurTime, which the timer left at 0.
        mTiming = true;
    }

    @Override
    public void onAdRenderFailed() {
        Log.i("SXADS", "Native onAdRenderFailed");
    }
}
