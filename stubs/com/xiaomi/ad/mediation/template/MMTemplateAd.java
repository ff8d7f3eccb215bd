// Stand-in for the Xiaomi mediation ad SDK, an ad service that can't be had here: a loaded template ad.
package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAd;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdLoaded();
        void onAdShow();
        void onError(MMAdError error);
        void onAdClicked();
        void onAdDismissed();
        void onAdRenderFailed();
    }

    private final MMAdConfig mConfig;

    MMTemplateAd(MMAdConfig config) { mConfig = config; }

    /** Renders into the config's template container. */
    public void showAd(TemplateAdInteractionListener listener) {
        ViewGroup container = mConfig.getContainer();
        container.addView(StubAd.view(container.getContext(), 0xFF2E7D32, listener::onAdClicked,
                listener::onAdDismissed), -1, -1);
        listener.onAdShow();
    }
}
