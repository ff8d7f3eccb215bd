package com.jalretro.ads.sxxiaomiads;

import android.util.Log;

import com.jalretro.sxpluginsdk.SXPermission;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one entry to the Xiaomi mediation SDK that every slot shares. The first Init starts the SDK;
 * once it is up, every slot kept by AddAds gets PermissinLoad, which builds and loads a slot whose
 * Create ran before start-up.
 */
public class XiaoMiAds {
    public static final Integer SDKID = 1;
    private static final XiaoMiAds sInstance = new XiaoMiAds();

    /**
     * 0 before Init, 1 while the SDK starts, 2 once it has.
     */
    private int mInitState = 0;
    private final Map<String, SXPermission> mAds = new LinkedHashMap<>();

    public static XiaoMiAds Singleton()
    {
        return sInstance;
    }

    public XiaoMiAds Init()
    {
        if (mInitState != 0)
            return this;
        mInitState = 1;
        MMAdSdk.init(SXPluginSDK.GetActivity(), new MMAdSdk.InitCallback()
        {
            @Override
            public void onSuccess()
            {
                mInitState = 2;
                for (SXPermission ads : mAds.values())
                {
                    ads.PermissinLoad();
                }
            }

            @Override
            public void onFailed(MMAdError error)
            {
                Log.e("SXADS", "XiaoMiAds init failed: " + error.toString());
            }
        });
        return this;
    }

    public int IsInit()
    {
        return mInitState;
    }

    public void AddAds(String name, SXPermission ads)
    {
        mAds.put(name, ads);
    }
}
