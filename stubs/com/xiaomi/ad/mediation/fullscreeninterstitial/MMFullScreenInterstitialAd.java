// Stand-in for the Xiaomi mediation ad SDK, an ad service that can't be had here: a loaded full-screen ad,
// shown in a full-screen dialog.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.Dialog;

import com.xiaomi.ad.mediation.StubAd;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);
        void onAdClicked(MMFullScreenInterstitialAd ad);
        void onAdClosed(MMFullScreenInterstitialAd ad);
        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
        void onAdVideoComplete(MMFullScreenInterstitialAd ad);
    }

    private FullScreenInterstitialAdInteractionListener mListener;
    private Dialog mDialog;

    MMFullScreenInterstitialAd() { }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) { mListener = listener; }

    public void showAd(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(StubAd.view(activity, 0xFF6A1B9A, () -> mListener.onAdClicked(this), dialog::dismiss));
        dialog.setOnDismissListener(d -> mListener.onAdClosed(this));
        mDialog = dialog;
        dialog.show();
        mListener.onAdShown(this);
    }

    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }
}
