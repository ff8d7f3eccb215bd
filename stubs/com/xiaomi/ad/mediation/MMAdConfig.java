// Stand-in for the Xiaomi mediation ad SDK, an ad service that can't be had here: what a slot asks of a load.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    private ViewGroup mContainer;

    // The stand-in shows on the activity that the loader and showAd are given.
    public void setBannerActivity(Activity activity) { }

    public void setInsertActivity(Activity activity) { }

    public void setBannerContainer(ViewGroup container) { mContainer = container; }

    public void setTemplateContainer(ViewGroup container) { mContainer = container; }

    /** The container that a banner or template ad is shown in. */
    public ViewGroup getContainer() { return mContainer; }
}
