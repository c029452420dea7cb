package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;

import com.launcher.stubs.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Remote config: the registered defaults answer, and a fetch from the server replaces a value. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void defaultsAnswerAndFetchedValuesReplaceThem() {
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        config.getFontRemoveDelaySec();
        ShadowLooper.idleMainLooper();

        assertEquals("the server's value", 9, config.getFontRemoveDelaySec());
        assertEquals("a default the server leaves alone", 1, config.getLuckyBoxAdType());
        assertEquals(3600, config.getAutoDestroyAdTimerTimeInSec());
    }
}
