package com.netease.community.biz.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.netease.community.biz.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.res.ViewIds;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher asks for privacy consent on first start and hands on once it is given. */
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
}
