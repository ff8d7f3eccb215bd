// Stand-in for the Xiaomi mediation ad SDK, an ad service that can't be had here: a loaded banner.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StubAd;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();
        void onAdClicked();
        void onAdDismissed();
        void onAdRenderFail(int code, String message);
    }

    private final MMAdConfig mConfig;
    private View mView;

    MMBannerAd(MMAdConfig config) { mConfig = config; }

    /** Renders into the config's banner container. */
    public void show(AdBannerActionListener listener) {
        destroy();
        ViewGroup container = mConfig.getContainer();
        mView = StubAd.view(container.getContext(), 0xFF1565C0, listener::onAdClicked, listener::onAdDismissed);
        container.addView(mView, -1, -1);
        listener.onAdShow();
    }

    public void destroy() {
        if (mView != null && mView.getParent() != null)
            ((ViewGroup) mView.getParent()).removeView(mView);
        mView = null;
    }
}
