/*
 * Checks DebugActivity's host-list saving and ConfigDebug's stored host type. Each test installs
 * Core on the plain Application and builds a fresh activity, then reads stored values back through
 * ConfigDebug.
 */
package com.netease.community.biz.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.newsconfig.ConfigDebug;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The debug settings point the app at a server: the host type and the host list it stores. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugActivityTest {

    private DebugActivity activity;

    @Before
    public void setUp() {
        // With the plain Application set by @Config, Core is installed here by hand before
        // DebugActivity is built.
        Core.install(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
    }

    @Test
    public void hostListMappingToTheLocalServerIsStored() {
        // A JSON object that maps a host name to a list of addresses.
        String hosts = "{\"api.example\":[\"127.0.0.1\"]}";
        assertTrue(activity.saveHostList(hosts));
        assertEquals(hosts, ConfigDebug.getHostListStr());
    }

    @Test
    public void malformedHostListIsRefusedAndTheOldOneStays() {
        // Stores a valid list first, so the refused save below can be seen to leave it in place.
        activity.saveHostList("{\"api.example\":[\"127.0.0.1\"]}");
        // Not JSON, so saveHostList returns false.
        assertFalse(activity.saveHostList("api.example=127.0.0.1"));
        assertEquals("{\"api.example\":[\"127.0.0.1\"]}", ConfigDebug.getHostListStr());
    }

    @Test
    public void hostTypeIsReadBackAsStored() {
        ConfigDebug.setHostType("host_type_test");
        // The argument is the fallback; the stored value wins over it.
        assertEquals("host_type_test", ConfigDebug.getHostType("host_type_release"));
    }
}
