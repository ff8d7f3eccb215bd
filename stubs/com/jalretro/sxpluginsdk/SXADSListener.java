// Stand-in for the SX plugin SDK (the host that loads this plug-in): what the host hears from an ad slot.
package com.jalretro.sxpluginsdk;

public interface SXADSListener {
    void onAdLoaded(String adsName);
    void onAdFailedToLoad(String adsName, String error);
    void onAdOpened(String adsName);
    void onAdClicked(String adsName);
    void onAdClosed(String adsName);
}
