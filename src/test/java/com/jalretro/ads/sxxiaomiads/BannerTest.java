/*
 * Checks a banner slot on an xhdpi screen. It covers where the banner's container sits in the
 * host's frame layer, how moving, hiding, destroying and re-creating the banner change that
 * container, and which events a click and a dismissal send. Each test starts from shown(), which
 * sets a 320 x 50 size at position code 1, then loads and shows.
 */
package com.jalretro.ads.sxxiaomiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class BannerTest extends SlotHost {
    private Banner shown() {
        Banner banner = new Banner();
        banner.Init("banner", "unit-banner");
        banner.SetBannerSize(320, 50);
        banner.SetBannerPos(1);
        load(banner).ShowAds();
        return banner;
    }

    @Test
    public void shownInFrameLayerAtScaledHeightAndPosition() {
        shown();
        ViewGroup container = container();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        // 50 times the xhdpi density of 2.
        assertEquals(100, params.height);
        // Position code 1, as SXPluginAdsUtils maps it.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(List.of("banner onAdLoaded", "banner onAdOpened"), events);
    }

    @Test
    public void movedHiddenAndDestroyed() throws InterruptedException {
        Banner banner = shown();
        ViewGroup container = container();
        // A pixel position switches the gravity to top-left. The test expects the left margin as
        // given and a top margin of 250 for the 300 passed.
        banner.ForceUpdatePosition(200, 300);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        assertEquals(200, params.leftMargin);
        assertEquals(250, params.topMargin);

        banner.HideAds();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        // Hiding empties and hides the container but keeps the loaded ad ready.
        assertTrue(banner.AdsIsReady());

        // Destory and Create called from a thread other than the UI thread must leave exactly one
        // container in the frame layer once the UI thread has run.
        onGameThread(() -> { banner.Destory(); banner.Create(); });
        assertEquals(1, SXPluginSDK.GetFrameLayer().getChildCount());
        assertTrue(banner.IsCreated());

        banner.Destory();
        banner.HideAds();
        // Destory then HideAds on the test's own thread empties the frame layer with no idle.
        assertEquals(0, SXPluginSDK.GetFrameLayer().getChildCount());
        assertFalse(banner.AdsIsReady());
        assertFalse(banner.IsCreated());
    }

    @Test
    public void clickReloadsAndDismissalStartsCoolDown() {
        Banner banner = shown();
        ViewGroup container = container();
        View ad = container.getChildAt(0);
        ad.performClick();
        idle();
        close(ad);
        // A click gives onAdClicked then a new onAdLoaded. Close gives onAdClosed then another
        // onAdLoaded.
        assertEquals(List.of("banner onAdLoaded", "banner onAdOpened", "banner onAdClicked", "banner onAdLoaded",
                "banner onAdClosed", "banner onAdLoaded"), events);

        // After the dismissal, ShowAds shows nothing even though a new ad has loaded.
        banner.ShowAds();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }
}
