/*
 * Puts a signed-in account, a profile and the logged-in flag into the managers before any screen
 * exists, then publishes one post on the local server. It then walks the start: splash, consent
 * dialog, the intent the splash fired, and the home activity built from that same intent. The
 * header check runs before the splash is built, so it covers the common request parameters as they
 * stand before any activity.
 */
package com.netease.community.biz.splash;

import android.content.Intent;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.res.ViewIds;
import http.HttpCommonParams;
import start.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static start.Ui.awaitText;
import static start.Ui.idle;

/** A signed-in user starts the app: its first requests name the channel; past the consent, the splash hands on to the home screen and its feed. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void signedInUserGoesFromSplashToHome() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("U7945bd832373");
            ProfileManager.INSTANCE.update(me);
            AccountManager.INSTANCE.updateLoginState(true);
            // Seeds the feed item the home screen must later show; the text is what the final
            // awaitText looks for.
            server.publish("bob", "Hello from bob");
            // Requests sent before the stats SDK starts (with the first screen) name the app's channel too.
            assertNotNull(HttpCommonParams.getHeaders().get("User-D"));

            Robolectric.buildActivity(SplashActivity.class).setup();
            idle(3000);
            ShadowDialog.getLatestDialog().findViewById(ViewIds.confirm_btn).performClick();
            idle(500);
            // Takes the intent the splash fired after consent; it is null if the splash did not
            // move on, and the next line would then fail.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // Robolectric does not launch started activities by itself, so the home screen is
            // built by hand from that intent so that its extras reach it.
            MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            assertNotNull("the home feed shows", awaitText(home, "Hello from bob"));
        }
    }
}
