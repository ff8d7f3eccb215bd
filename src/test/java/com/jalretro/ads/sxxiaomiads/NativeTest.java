/*
 * Walks a native slot on an xhdpi screen through show, click, dismissal, hide, re-creation and
 * destruction, checking its container and the events the host hears.
 */
package com.jalretro.ads.sxxiaomiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

@Config(qualifiers = "xhdpi")
public class NativeTest extends SlotHost {
    @Test
    public void shownClickedDismissedHiddenAndDestroyed() throws InterruptedException {
        Native ad = new Native();
        ad.Init("native", "unit-native");
        ad.SetBannerSize(300, 100);
        ad.SetBannerPos(2);
        load(ad).ShowAds();
        ViewGroup container = container();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(View.VISIBLE, container.getVisibility());
        // 300 x 100 at density 2 gives 600 x 200 px, and position code 2 gives top-left.
        assertEquals(600, params.width);
        assertEquals(200, params.height);
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);

        View shown = container.getChildAt(0);
        // Unlike a banner, the click brings no new onAdLoaded.
        shown.performClick();
        close(shown);
        // After dismissal, ShowAds puts no ad back into the container.
        ad.ShowAds();
        assertEquals(0, container.getChildCount());

        ad.HideAds();
        idle();
        assertEquals(View.GONE, container.getVisibility());
        // A second onAdLoaded follows the dismissal.
        assertEquals(List.of("native onAdLoaded", "native onAdClicked", "native onAdClosed", "native onAdLoaded"),
                events);

        // As in BannerTest, Destory and Create from another thread leave one container once the UI
        // thread has run.
        onGameThread(() -> { ad.Destory(); ad.Create(); });
        assertEquals(1, SXPluginSDK.GetFrameLayer().getChildCount());
        assertTrue(ad.IsCreated());

        ad.Destory();
        // Destory followed by HideAds leaves the frame layer empty.
        ad.HideAds();
        assertEquals(0, SXPluginSDK.GetFrameLayer().getChildCount());
    }
}
