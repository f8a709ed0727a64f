/*
 * Starts SplashActivity with no server and no account and lets three seconds of idle time pass so
 * the consent dialog is up. It then reads the device id before and after pressing the dialog's
 * confirm button, and finally checks the splash's permission requests.
 */
package com.netease.community.biz.splash;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.res.ViewIds;
import app.sysinfo.SystemUtils2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static start.Ui.idle;

/** First start: no device id and no permission request before the privacy consent; agreeing gives the id the requests carry, kept from then on. */
@RunWith(RobolectricTestRunner.class)
public class ConsentDeviceIdTest {

    @Test
    public void deviceIdComesOnlyWithTheConsent() {
        ShadowChoreographer.setPaused(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(3000);
        // The getter must return an empty string, not null, while consent is pending; the later
        // isEmpty call relies on a non-null value too.
        assertEquals("no device id before the consent", "", SystemUtils2.getDeviceId());

        ShadowDialog.getLatestDialog().findViewById(ViewIds.confirm_btn).performClick();
        idle(500);
        String id = SystemUtils2.getDeviceId();
        assertFalse("agreeing gives the device an id", id.isEmpty());
        // Two reads in a row must agree, so the id has to be made once and kept rather than made
        // per call.
        assertEquals("the same id on the next request", id, SystemUtils2.getDeviceId());
        // Read from the splash's shadow after consent, so neither the start nor the agreement may
        // have asked for any permission.
        assertNull("the first start asks for no permission", shadowOf(splash).getLastRequestedPermission());
    }
}
