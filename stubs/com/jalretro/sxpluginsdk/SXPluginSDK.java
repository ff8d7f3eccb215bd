// Stand-in for the SX plugin SDK (the host that loads this plug-in): it holds the host's activity, the frame layer
// laid over the activity's content, and the listener that hears every slot.
package com.jalretro.sxpluginsdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SXPluginSDK {
    private static Activity sActivity;
    private static FrameLayout sFrameLayer;
    private static SXADSListener sListener;

    /** The host hands in its activity and listener before it creates any slot. */
    public static void Init(Activity activity, SXADSListener listener) {
        sActivity = activity;
        sListener = listener;
        sFrameLayer = new FrameLayout(activity);
        activity.addContentView(sFrameLayer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static Activity GetActivity() { return sActivity; }

    public static FrameLayout GetFrameLayer() { return sFrameLayer; }

    public static SXADSListener GetADSListener() { return sListener; }

    public static float GetScaleFactor() { return sActivity.getResources().getDisplayMetrics().density; }
}
