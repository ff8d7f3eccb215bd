/*
 * Runs the host's side of all four ad slots in one Robolectric pass and prints what the host
 * hears. Each slot is registered in slots, given Init, SetOtherParam, a size and a position, then
 * created and loaded. The listener prints every event and answers onAdLoaded by calling ShowAds on
 * that slot. After the main looper is idled, the frame layer's containers are printed with their
 * visibility, size, gravity and margins.
 */
package com.jalretro.ads.sxxiaomiads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: does the host's part under Robolectric, drives the four ad slots and prints what the host hears.
 * Run alone with: mvn -B -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class HostExample {
    /**
     * Insertion order is kept, so slots are set up as banner, native, then the two interstitials.
     * The listener finds each slot here by name when its ad loads.
     */
    private final Map<String, SXInterfaceADS> slots = new LinkedHashMap<>();

    private static void print(String name, String event) {
        System.out.println(name + ": " + event);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SXPluginSDK.Init(activity, new SXADSListener() {
            // Every slot is shown as soon as it loads. The lookup by name works because all four
            // slots are put into slots before the idle below lets any load answer.
            @Override public void onAdLoaded(String name) { print(name, "onAdLoaded"); slots.get(name).ShowAds(); }
            @Override public void onAdFailedToLoad(String name, String error) { print(name, "onAdFailedToLoad " + error); }
            @Override public void onAdOpened(String name) { print(name, "onAdOpened"); }
            @Override public void onAdClicked(String name) { print(name, "onAdClicked"); }
            @Override public void onAdClosed(String name) { print(name, "onAdClosed"); }
        });
        slots.put("Banner", new Banner());
        slots.put("Native", new Native());
        slots.put("FullScreenInterstitial", new FullScreenInterstitial());
        slots.put("Interstitial", new Interstitial());
        for (Map.Entry<String, SXInterfaceADS> entry : slots.entrySet()) {
            SXInterfaceADS slot = entry.getValue();
            slot.Init(entry.getKey(), "unit-" + entry.getKey());
            // Every slot gets a Time of 0. FullScreenInterstitialTest shows that a Time of 1 keeps
            // ShowAds from showing at first.
            slot.SetOtherParam(new JSONObject("{\"Time\": 0}"));
            if (slot instanceof Native) {
                // The native slot gets a pixel position. The others get position code 1, which
                // SXPluginAdsUtils maps to bottom, centred.
                slot.SetBannerSize(300, 250);
                slot.SetBannerPos(360, 640);
            } else {
                slot.SetBannerSize(320, 50);
                slot.SetBannerPos(1);
            }
            slot.Create();
            slot.LoadAds();
        }
        // Start-up and every load answer through the main looper, so no event prints before this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();

        // The banner's container joined the frame layer first, the native ad's second.
        FrameLayout layer = SXPluginSDK.GetFrameLayer();
        // With only two names, the loop takes the frame layer to hold the banner's and the
        // native's containers, in that order. The banner, at code 1, prints gravity 0x51:
        // Gravity.BOTTOM (0x50) with CENTER_HORIZONTAL (0x01).
        String[] names = { "Banner", "Native" };
        for (int i = 0; i < layer.getChildCount(); i++) {
            View view = layer.getChildAt(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            System.out.printf("%s: in frame layer, %s, %d x %d px, gravity 0x%x, margins left %d top %d%n", names[i],
                    view.getVisibility() == View.VISIBLE ? "visible" : "not visible", params.width, params.height,
                    params.gravity, params.leftMargin, params.topMargin);
        }
    }
}
