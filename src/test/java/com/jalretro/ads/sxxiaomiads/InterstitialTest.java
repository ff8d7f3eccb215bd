/*
 * Checks the plain interstitial from load through show and close to Destory. It shows in a dialog,
 * reports loaded, opened and closed in that order, and is neither ready nor created afterwards.
 */
package com.jalretro.ads.sxxiaomiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class InterstitialTest extends SlotHost {
    @Test
    public void loadedShownOpenedAndClosed() {
        Interstitial ad = new Interstitial();
        ad.Init("inter", "unit-inter");
        load(ad).ShowAds();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Child 0 of the dialog's content is the ad view, and close() presses its Close button.
        close(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
        assertFalse(dialog.isShowing());
        assertEquals(List.of("inter onAdLoaded", "inter onAdOpened", "inter onAdClosed"), events);

        ad.Destory();
        assertFalse(ad.AdsIsReady());
        assertFalse(ad.IsCreated());
    }
}
