// Stand-in for the Xiaomi mediation ad SDK, an ad service that can't be had here: the banner loader.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAd;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> list);
        void onBannerAdLoadError(MMAdError error);
    }

    private final Context mContext;

    public MMAdBanner(Context context, String unitId) { mContext = context; }

    public void onCreate() { }

    public void load(MMAdConfig config, BannerAdListener listener) {
        StubAd.load(mContext, () -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config))),
                listener::onBannerAdLoadError);
    }
}
