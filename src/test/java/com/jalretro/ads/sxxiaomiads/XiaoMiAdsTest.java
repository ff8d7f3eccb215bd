/*
 * Checks start-up of the shared SDK. A slot created before start-up adds no container and loads
 * once the SDK is up. A slot created after start-up adds its container at once.
 */
package com.jalretro.ads.sxxiaomiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.junit.Test;

import java.util.List;

public class XiaoMiAdsTest extends SlotHost {
    @Test
    public void slotsCreatedBeforeStartUpLoadOnceItIsUp() {
        Banner early = new Banner();
        early.Init("early", "unit-early");
        early.Create();
        early.LoadAds();
        // Start-up answers through the main looper, so IsInit stays 1 until idle.
        assertEquals(1, XiaoMiAds.Singleton().IsInit());
        assertEquals(0, SXPluginSDK.GetFrameLayer().getChildCount());

        idle();
        assertEquals(2, XiaoMiAds.Singleton().IsInit());
        assertEquals(List.of("early onAdLoaded"), events);

        Banner late = new Banner();
        late.Init("late", "unit-late");
        late.Create();
        assertEquals(2, SXPluginSDK.GetFrameLayer().getChildCount());

        Banner empty = new Banner();
        // An empty unit ID leaves the slot uncreated and adds no event.
        empty.Init("empty", "");
        load(empty);
        assertFalse(empty.IsCreated());
        assertTrue(late.IsCreated());
        assertEquals(List.of("early onAdLoaded"), events);
    }
}
