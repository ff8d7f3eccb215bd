// Stand-in for the Xiaomi mediation ad SDK, an ad service that can't be had here: the full-screen ad loader.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAd;

public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    private final Context mContext;

    public MMAdFullScreenInterstitial(Context context, String unitId) { mContext = context; }

    public void onCreate() { }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        StubAd.load(mContext, () -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd()),
                listener::onFullScreenInterstitialAdLoadError);
    }
}
