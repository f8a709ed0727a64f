package com.netease.community.biz.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.netease.cm.ui.tabhost.NTTabHost;
import com.netease.community.biz.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.res.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Ui.open;

/** The start: the launcher with its privacy consent, and the home tab that a newRoot link selects. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launcherAsksForPrivacyConsentThenHandsOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("privacy consent on first start", dialog);
        dialog.findViewById(ViewIds.confirm_btn).performClick();
        idle();
        assertNotNull("splash hands on once consent is given", nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newRootLinkOpensHomeOnTheNamedTab() {
        // The home screen's pages pulse while they load: frames run only as idle() moves the clock.
        ShadowChoreographer.setPaused(true);
        // Without a running home screen the link starts one, which names the tab.
        Activity home = open("ntescommunity://nc/newRoot?tab=user", MainActivity.class);
        NTTabHost tabs = home.findViewById(android.R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertEquals("tab=user is the last tab", 4, tabs.getCurrentTab());
    }
}
