/*
 * Checks a full-screen interstitial with Time 1. It is ready at once but not shown, then shows in
 * a dialog when ShowAds comes again after 2000 ms. Closing it sends onAdClosed, and Destory clears
 * ready and created.
 */
package com.jalretro.ads.sxxiaomiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class FullScreenInterstitialTest extends SlotHost {
    @Test
    public void heldBackUntilTimeThenShownAndClosed() throws Exception {
        FullScreenInterstitial ad = new FullScreenInterstitial();
        ad.Init("full", "unit-full");
        ad.SetOtherParam(new JSONObject("{\"Time\": 1}"));
        load(ad).ShowAds();
        assertTrue(ad.AdsIsReady());
        // No dialog has been made at all, not just none showing.
        assertNull(ShadowDialog.getLatestDialog());

        // This waits two seconds of real time.
        Thread.sleep(2000);
        ad.ShowAds();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        close(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
        assertFalse(dialog.isShowing());
        // Unlike InterstitialTest, no onAdOpened is expected.
        assertEquals(List.of("full onAdLoaded", "full onAdClosed"), events);

        ad.Destory();
        assertFalse(ad.AdsIsReady());
        assertFalse(ad.IsCreated());
    }
}
