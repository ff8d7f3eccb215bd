/*
 * Checks that every slot kind reports a load failure to the host, and that a second LoadAds while
 * the first is pending makes no second request.
 */
package com.jalretro.ads.sxxiaomiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalretro.sxpluginsdk.SXInterfaceADS;

import org.junit.Test;

import java.util.List;

public class LoadTest extends SlotHost {
    @Test
    public void loadErrorReachesHostFromEverySlot() {
        // A finishing activity makes every load fail, so each slot reports onAdFailedToLoad and
        // stays not ready.
        activity.finish();
        SXInterfaceADS[] slots = { new Banner(), new Native(), new FullScreenInterstitial(), new Interstitial() };
        for (int i = 0; i < slots.length; i++) {
            slots[i].Init("slot" + i, "unit-" + i);
            slots[i].SetBannerSize(320, 50);
            load(slots[i]);
            assertFalse(slots[i].AdsIsReady());
        }
        assertEquals(List.of("slot0 onAdFailedToLoad", "slot1 onAdFailedToLoad", "slot2 onAdFailedToLoad",
                "slot3 onAdFailedToLoad"), events);
    }

    @Test
    public void secondLoadWhilePendingMakesNoRequest() {
        Banner banner = new Banner();
        banner.Init("banner", "unit-banner");
        Native ad = new Native();
        ad.Init("native", "unit-native");
        ad.SetBannerSize(320, 50);
        // Lets whatever is already posted to the main looper run before the slots are created.
        idle();
        for (SXInterfaceADS slot : new SXInterfaceADS[] { banner, ad }) {
            slot.Create();
            slot.LoadAds();
            // The repeat LoadAds comes before idle, while the first load still waits for its
            // answer, and brings no second onAdLoaded.
            slot.LoadAds();
        }
        idle();
        assertEquals(List.of("banner onAdLoaded", "native onAdLoaded"), events);
    }
}
