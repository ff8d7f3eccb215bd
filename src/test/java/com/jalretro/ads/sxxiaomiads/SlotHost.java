package com.jalretro.ads.sxxiaomiads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Does the host's part for the tests: an activity, the host stand-in, and a listener that records each event. */
@RunWith(RobolectricTestRunner.class)
public abstract class SlotHost {
    protected final List<String> events = new ArrayList<>();
    protected Activity activity;

    @Before
    public void startHost() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SXPluginSDK.Init(activity, new SXADSListener() {
            @Override public void onAdLoaded(String name) { events.add(name + " onAdLoaded"); }
            @Override public void onAdFailedToLoad(String name, String error) { events.add(name + " onAdFailedToLoad"); }
            @Override public void onAdOpened(String name) { events.add(name + " onAdOpened"); }
            @Override public void onAdClicked(String name) { events.add(name + " onAdClicked"); }
            @Override public void onAdClosed(String name) { events.add(name + " onAdClosed"); }
        });
    }

    /** Create and LoadAds, after Init and the setters, and lets the SDK answer. */
    protected static <T extends SXInterfaceADS> T load(T slot) {
        slot.Create();
        slot.LoadAds();
        idle();
        return slot;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the host's calls on a game thread, as a host does, then lets the UI thread run what they posted. */
    protected static void onGameThread(Runnable calls) throws InterruptedException {
        Thread game = new Thread(calls);
        game.start();
        game.join();
        idle();
    }

    /** The first slot container on the host's frame layer. */
    protected static ViewGroup container() {
        return (ViewGroup) SXPluginSDK.GetFrameLayer().getChildAt(0);
    }

    /** Presses the Close button of a shown ad view. */
    protected static void close(View ad) {
        ((ViewGroup) ad).getChildAt(1).performClick();
        idle();
    }
}
