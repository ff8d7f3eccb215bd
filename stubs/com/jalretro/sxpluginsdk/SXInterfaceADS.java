// Stand-in for the SX plugin SDK (the host that loads this plug-in): the calls by which the host drives an ad slot.
package com.jalretro.sxpluginsdk;

import org.json.JSONObject;

public interface SXInterfaceADS {
    Integer GetSDKID();
    void Init(String adsName, String adsUnitID);
    void SetOtherParam(JSONObject otherParam);
    void SetBannerSize(int width, int height);
    void SetBannerSize(int size);
    void SetBannerPos(int posX, int posY);
    void SetBannerPos(int positionCode);
    void ForceUpdatePosition(int posX, int posY);
    void Create();
    void LoadAds();
    void ShowAds();
    void HideAds();
    void Destory();
    boolean AdsIsReady();
    boolean IsCreated();
}
