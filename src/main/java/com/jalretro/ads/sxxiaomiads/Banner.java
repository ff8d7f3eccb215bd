/*
 * Drives one banner from the mediation SDK for the plugin SDK. Init captures the activity, parent
 * layer and listener, registers with the XiaoMiAds singleton and starts a one-second timer. Create
 * builds a hidden container either at once or, before initialisation, when PermissinLoad arrives.
 * LoadAds asks the SDK for a banner, and the load callbacks store it and report to the listener.
 * ShowAds makes the container visible, renders the ad and applies any pending size or position.
 * The m_LogicCreate, mIsLoad and mPosDirty flags order these steps. Building, loading, showing and
 * hiding are posted to the UI thread. After a dismissal the next banner is requested at once, and
 * ShowAds is refused for about sixty timer ticks.
 */
package com.jalretro.ads.sxxiaomiads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPermission;
import com.jalretro.sxpluginsdk.SXPluginAdsUtils;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Banner implements SXInterfaceADS,SXPermission, MMAdBanner.BannerAdListener, MMBannerAd.AdBannerActionListener {
    private boolean             mIsCreated;
    private String              mAdsName;
    private String              mAdsUnitID;
    private Activity            mActivity;
    /**
     * True from LoadAds until a load callback or destory clears it, so a second LoadAds in between
     * does nothing.
     */
    private boolean             mIsLoad;
    private MMAdBanner          mBannerAds;
    /**
     * The loaded banner: AdsIsReady reports whether it is set, and show does nothing while it is
     * null.
     */
    private MMBannerAd          mBannerAd;
    private SXADSListener       mListener;
    private FrameLayout         mBannerParent;
    private FrameLayout         mFrameLayout;
    /**
     * Replaced whole by changeSize or Create, and changed in place by updatePosition; the
     * container uses this same object.
     */
    private FrameLayout.LayoutParams mlayoutParams;
    /**
     * -1 selects centring on mPosX/mPosY; any other value is turned into a gravity by
     * SXPluginAdsUtils.
     */
    private int                 mPositionCode;
    private int                 mPosX;
    private int                 mPosY;
    private int                 mWidth;
    private int                 mHeight;
    private JSONObject          mOtherParm;
    /**
     * Set by the size and position setters; updatePosition changes the layout only while it is
     * set, then clears it.
     */
    private boolean             mPosDirty;
    private MMAdConfig mAdConfig;
    /**
     * 0 means built and loads are allowed; 1 means Create ran before initialisation and waits for
     * PermissinLoad; -1 means Create has not run since Init or Destory, or the unit id was empty.
     * LoadAds does nothing unless this is 0.
     */
    private int m_LogicCreate       = -1;

    /**
     * Cooldown length in timer ticks, one per second, that ShowAds waits out after a dismissal.
     */
    private int         mFullTime       = 60;
    private int         mCurTime        = 0;
    private Timer       mTimer;
    private TimerTask   mTimerTask;
    /**
     * Written by SDK callbacks and read by the timer thread and ShowAds, hence volatile.
     */
    private volatile boolean mTiming    = false;

    /**
     * Attaches the container hidden, then builds the banner object and its config; load and show
     * rely on mBannerAds and mAdConfig set here.
     */
    private void create()
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // 必须添加至主Layout内
                mBannerParent.addView(mFrameLayout);
                mFrameLayout.setLayoutParams(mlayoutParams);
                mFrameLayout.setVisibility(View.GONE);
                mFrameLayout.setBackgroundColor(Color.GRAY);

                mBannerAds = new MMAdBanner(mActivity, mAdsUnitID);
                mBannerAds.onCreate();
                // 设置广告条Activity以及广告条容器
                mAdConfig = new MMAdConfig();
                // 推荐配置，开发者可支持深度链接的能力，以更点对点地帮开发者找到符合诉求的优质用户
                mAdConfig.supportDeeplink = true;
                //广告view期望创建的宽，单位为px，必填
                mAdConfig.imageWidth = 640;
//广告view期望创建的高，单位为px，必填（自渲染广告中为图片的推荐高度）
                mAdConfig.imageHeight = 320;
//期望展示的广告view的宽度，单位为dp，自渲染广告中必填
                mAdConfig.viewWidth = 360;
//期望展示的广告view的高度，单位为dp，自渲染广告中必填
                mAdConfig.viewHeight = 54;

//当前活动窗口，必填
                mAdConfig.setBannerActivity(mActivity);
//容器不能为空，且至少需要显式指出容器的宽度，自渲染广告除外，若直接包含LayoutParams时，该步骤可忽略，否则，必须添加
                mAdConfig.setBannerContainer(mFrameLayout);

            }
        });
    }
    /**
     * When LoadAds follows Create, create's runnable is queued first on the same UI thread, so
     * mBannerAds is set by the time this runs; if it is still null, no request is made.
     */
    private void load()
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(mBannerAds == null)
                {
                    // 广告异常
                    return;
                }
                mBannerAds.load(mAdConfig, Banner.this);

            }
        });
    }
    /**
     * The container is made visible before rendering, and updatePosition then applies any size or
     * position set since the last show.
     */
    private void show()
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(mBannerAd == null)
                {
                    // 广告异常
                    return;
                }
                Log.d("SXADS", mAdsName+"Calling show() on Android");
                mFrameLayout.setVisibility(View.VISIBLE);
                // 渲染并展示广告
                mBannerAd.show(Banner.this);
                updatePosition();
            }
        });
    }
    /**
     * Clears the rendered views but keeps the container and mBannerAd, so AdsIsReady stays true
     * and a later ShowAds calls show on the same ad again.
     */
    private void hide()
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("SXADS", mAdsName+"Calling hide() on Android");
                // Null before Create and after destory().
                if(mFrameLayout == null)
                {
                    return;
                }
                mFrameLayout.removeAllViews();
                mFrameLayout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Must run on the UI thread because it changes layout params. In centred mode, a height of 250
     * px with mPosY 600 gives a topMargin of 600 - 125 = 475. With width MATCH_PARENT (-1),
     * Math.round(-0.5f) is 0, so leftMargin equals mPosX.
     */
    private void updatePosition()
    {
        if (!mPosDirty || mFrameLayout == null || mlayoutParams == null)
            return;
        mPosDirty = false;
        if (mPositionCode == -1)
        {
            mlayoutParams.leftMargin = mPosX - Math.round(mlayoutParams.width * 0.5f);
            mlayoutParams.topMargin = mPosY - Math.round(mlayoutParams.height * 0.5f);
            mlayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        }
        else
        {
            // Margins are zeroed so an earlier centred position does not offset the gravity
            // placement.
            mlayoutParams.leftMargin = 0;
            mlayoutParams.topMargin = 0;

            mlayoutParams.gravity = SXPluginAdsUtils.getLayoutGravityForPositionCode(mPositionCode);
        }
        mFrameLayout.setLayoutParams(mlayoutParams);
    }
    /**
     * Applies a pending position now instead of waiting for the next show.
     */
    private void forceUpdatePostion()
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                updatePosition();
            }
        });
    }
    /**
     * Timers stop and the created state clears on the calling thread, so a Create that follows at
     * once keeps its state and its new frame; views and the ad are released on the UI thread. The
     * timers are only created in Init.
     */
    private void destory()
    {
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null)
        {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        m_LogicCreate = -1;
        mIsCreated = false;
        // Captured now, so the UI-thread cleanup removes this frame even if a following Create has
        // already assigned a new one to the field.
        final FrameLayout frame = mFrameLayout;
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(frame != null)
                {
                    frame.removeAllViews();
                    if(frame.getParent() != null)
                    {
                        mBannerParent.removeView(frame);
                    }
                }
                if(mBannerAd != null)
                {
                    mBannerAd.destroy();
                    mBannerAd = null;
                }
                mBannerAds = null;
                mAdConfig = null;
                if(mFrameLayout == frame)
                {
                    mFrameLayout = null;
                }
                // Cleared here as well, so a load still pending at destruction does not leave
                // LoadAds refusing after a new Create.
                mIsLoad = false;
            }
        });
    }
    /**
     * The width argument is ignored and the banner always spans the parent. Only the height
     * is scaled: for example, 100 with a scale factor of 2.5 gives 250 px, and the cast truncates.
     * The new params drop any earlier gravity and margins until updatePosition runs; after Create
     * the position is marked dirty, so the next show applies them with the last position.
     */
    private void changeSize(int width, int height)
    {
        int h = (int)(height*SXPluginSDK.GetScaleFactor());
        mlayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,h);
        if (mFrameLayout != null)
            mPosDirty = true;
    }

    @Override
    public Integer GetSDKID()
    {
        return XiaoMiAds.SDKID;
    }

    @Override
    public void Create()
    {
        // With an empty unit id, IsCreated stays false and nothing is built.
        if(mAdsUnitID.isEmpty())
            return;
        mIsCreated = true;
        mFrameLayout = new FrameLayout(mActivity);
        // Full width and wrapped height unless SetBannerSize already set a size.
        if (mlayoutParams == null)
            mlayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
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
        mActivity = SXPluginSDK.GetActivity();
        mBannerParent = SXPluginSDK.GetFrameLayer();
        mListener = SXPluginSDK.GetADSListener();

        XiaoMiAds.Singleton().Init().AddAds(mAdsName,this);
        mTimer = new Timer();
        // Starts ticking one second after Init on the timer thread. It counts only while mTiming
        // is set, and after mFullTime ticks it resets the count to 0 and ends the cooldown.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if(mTiming)
                {
                    mCurTime++;
                    if(mCurTime >= mFullTime)
                    {
                        mCurTime = 0;
                        mTiming = false;
                    }
                }
            }
        };
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    @Override
    public void SetOtherParam(JSONObject otherParam) {
        mOtherParm = otherParam;
    }

    @Override
    public void SetBannerSize(int width, int height) {
        changeSize(width,height);
    }

    /**
     * The size code is ignored: every call yields 640 by 100, and changeSize uses only the height
     * of 100.
     */
    @Override
    public void SetBannerSize(int size)
    {
        mWidth = 640;
        mHeight = 100;
        changeSize(640,100);
    }

    @Override
    public void SetBannerPos(int pos_x, int pos_y) {
        // Only recorded here; the change takes effect at the next show or ForceUpdatePosition.
        mPositionCode = -1;
        mPosX = pos_x;
        mPosY = pos_y;
        mPosDirty = true;
    }

    @Override
    public void SetBannerPos(int positionCode) {
        // Like the coordinate form, this is applied only at the next show or ForceUpdatePosition.
        mPositionCode = positionCode;
        mPosDirty = true;
    }

    @Override
    public void ForceUpdatePosition(int pos_x, int pos_y) {
        mPositionCode = -1;
        mPosX = pos_x;
        mPosY = pos_y;
        mPosDirty = true;
        forceUpdatePostion();
    }

    @Override
    public void LoadAds()
    {
        // Returns until Create has built the banner, either directly or through PermissinLoad.
        if (m_LogicCreate != 0)
            return;

        // Allows only one request at a time through this method; onBannerAdLoaded and
        // onBannerAdLoadError clear the flag.
        if(mIsLoad)
            return;
        mIsLoad = true;
        load();
    }
    @Override
    public void ShowAds()
    {
        // Refused during the cooldown that onAdDismissed starts.
        if (mTiming)
            return;
        show();
    }
    @Override
    public void HideAds() {
        hide();
    }
    @Override
    public void Destory()
    {
        destory();
    }
    @Override
    public boolean AdsIsReady()
    {
        // Stays true through show and hide; only a dismissal, a load error or destory clears it.
        return mBannerAd != null;
    }
    @Override
    public boolean IsCreated() {
        return mIsCreated;
    }

    @Override
    public void onBannerAdLoaded(List<MMBannerAd> list) {
        // Cleared first so the next LoadAds can request again, even when the list is empty.
        mIsLoad = false;
        if(list != null && list.size() > 0)
        {
            // The banner this one replaces is released, as on a dismissal.
            if(mBannerAd != null)
            {
                mBannerAd.destroy();
            }
            // Only the first banner in the list is kept.
            mBannerAd = list.get(0);
            if(mListener != null)
            {
                mListener.onAdLoaded(mAdsName);
            }
            Log.i("SXADS","Banner loaded");
        }
        else
        {
            if(mListener != null)
            {
                mListener.onAdFailedToLoad(mAdsName,"list is null");
            }
            Log.i("SXADS","Banner loaded Failed: list is null");
        }
    }

    @Override
    public void onBannerAdLoadError(MMAdError mmAdError) {
        mIsLoad = false;
        // A failed load also drops any banner loaded earlier, so AdsIsReady turns false.
        mBannerAd = null;
        if(mListener != null)
        {
            mListener.onAdFailedToLoad(mAdsName,mmAdError.toString());
        }
        Log.i("SXADS","Banner loaded Failed: "+mmAdError.toString());
    }


    @Override
    public void PermissinLoad() {
    // Only completes a Create that deferred (state 1); in any other state this does nothing.
    if (1 == m_LogicCreate)
        {
            // 调用创建方法，进行真实创建工作
            create();
            m_LogicCreate = 0;
            // 面对没有加载就显示的错误，执行加载动作，避免逻辑错误问题
            LoadAds();
        }
    }

    @Override
    public void onAdShow() {
        Log.i("SXADS", "Banner onAdShow");
        if(mListener != null)
        {
            mListener.onAdOpened(mAdsName);
        }
    }
    @Override
    public void onAdClicked() {
        // A click requests a replacement unless a request from LoadAds is already pending; the
        // current mBannerAd stays set until the new one arrives.
        LoadAds();
        Log.i("SXADS", "Banner onAdClicked");
        if(mListener != null)
        {
            mListener.onAdClicked(mAdsName);
        }
    }
    @Override
    public void onAdDismissed() {
        Log.i("SXADS", "Banner onAdDismissed");
        if(mBannerAd != null)
        {
            // The dismissed banner is released before hide clears the views.
            mBannerAd.destroy();
            mBannerAd = null;
        }
        hide();
        // 加载下一个广告
        load();
        if(mListener != null)
        {
            mListener.onAdClosed(mAdsName);
        }
        // Starts the ShowAds cooldown; the timer clears it after mFullTime ticks.
        mTiming = true;
    }
    @Override
    public void onAdRenderFail(int i, String s) {
        // Only logged: mBannerAd is kept and the container stays visible.
        Log.i("SXADS", "Banner onAdRenderFail: "+s);
    }
}
