/*
 * Three login tests under Robolectric. The first starts at the splash screen: it accepts the
 * consent dialog and builds the login activity from the intent that follows. While still logged
 * out it feeds in a startup link with an invite code. It then logs in with phone and code and
 * checks the account, the profile, the global config, the invite code in the data file, and that
 * the home activity opens. The second submits a two-digit code and expects the invalid-code
 * message with the user still logged out. The third picks an entry from the region panel and
 * expects +852 beside the phone field.
 */
package com.netease.community.biz.account.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.home.MainActivity;
import com.netease.community.biz.push.newpush.NTESSchemeActivity;
import com.netease.community.biz.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Ui.await;
import static start.Ui.findText;
import static start.Ui.idle;
import static start.Ui.tap;

/**
 * A new user agrees to the privacy consent, opens a friend's invite link, logs in with phone and code (to the id that a
 * data file gave only a nick), and reaches the home screen, and the invite code reaches the server; a wrong code is refused and the page says so; a region picked
 * from the country and region list sets the code beside the phone field.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Test
    public void phoneAndCodeLogInAndOpenHome() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileWriter out = new FileWriter("target/login-data.json")) {
            // The phone's own id given only a nick, as a data copy may give it: the phone holds it
            out.write("{\"users\": {\"U7945bd832373\": {\"userId\": \"U7945bd832373\", \"nick\": \"Lake Li\"}}}");
        }
        try (LocalServer server = LocalServer.start("--data", "target/login-data.json")) {
            // setup drives the splash activity through create, start and resume.
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Three seconds of idling lets the splash screen show its consent dialog before the
            // test looks it up.
            idle(3000);
            ShadowDialog.getLatestDialog().findViewById(ViewIds.confirm_btn).performClick();
            idle(500);
            // The consent step hands over the login intent. activityClass builds the activity
            // named in that intent, so the test never names the login class.
            Intent loginPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("a new user is sent to log in", loginPage);
            Activity login = Robolectric.buildActivity(activityClass(loginPage), loginPage).setup().get();
            idle(1000);
            // The user must still be logged out here, so the invite link below arrives before any
            // login.
            assertFalse(AccountManager.INSTANCE.isLogin2());
            // A friend's startup link with an invite code: kept until the new user has logged in.
            Robolectric.buildActivity(NTESSchemeActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("ntescommunity://nc/startup?inviteCode=FRIEND42"))).setup();
            idle(2500);
            // The intent started by the scheme activity is taken and dropped, so that the later
            // poll sees only what login starts.
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

            ((EditText) login.findViewById(ViewIds.sms_login_phone_number)).setText("13800138000");
            // The first tap asks for a code, and the same button later submits it.
            login.findViewById(ViewIds.sms_login_button).performClick();
            View codeRow = login.findViewById(ViewIds.sms_login_sms_code_container);
            assertTrue("the code step shows", await(() -> codeRow.getVisibility() == View.VISIBLE));

            ((EditText) login.findViewById(ViewIds.sms_login_sms_code)).setText("123456");
            login.findViewById(ViewIds.sms_login_button).performClick();
            idle(500);
            // Submitting opens a dialog, and the test clicks its agree button to go on.
            ShadowDialog.getLatestDialog().findViewById(ViewIds.agree_btn).performClick();
            assertTrue("logged in", await(AccountManager.INSTANCE::isLogin2));
            assertTrue(await(login::isFinishing));

            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // A non-empty passport and a non-empty user id show that both the account and the
            // profile were filled by this login.
            assertFalse(AccountManager.INSTANCE.getData().getPassport().isEmpty());
            assertFalse(ProfileManager.INSTANCE.getData().getUserId().isEmpty());
            assertTrue("the app's global config is loaded for the new user",
                    await(() -> config.ConfigHelper.getInstance().getGlobalConfig() != null));
            // The server writes the code into the data file, which is polled until it appears.
            assertTrue("the invite code reached the server", await(() -> read("target/login-data.json").contains("FRIEND42")));

            // The home screen opens for the signed-in user and loads its feed.
            MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            idle(3000);
            assertFalse(home.isFinishing());
        }
    }

    @Test
    public void wrongCodeKeepsTheUserOutAndSaysWhy() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            // createIntent with a null argument builds the login intent directly, skipping the
            // splash screen and the consent dialog.
            Intent loginPage = LoginFragment.createIntent(RuntimeEnvironment.getApplication(), null);
            Activity login = Robolectric.buildActivity(activityClass(loginPage), loginPage).setup().get();
            idle(1000);
            ((EditText) login.findViewById(ViewIds.sms_login_phone_number)).setText("13800138000");
            login.findViewById(ViewIds.sms_login_button).performClick();
            View codeRow = login.findViewById(ViewIds.sms_login_sms_code_container);
            assertTrue(await(() -> codeRow.getVisibility() == View.VISIBLE));

            ((EditText) login.findViewById(ViewIds.sms_login_sms_code)).setText("12");
            login.findViewById(ViewIds.sms_login_button).performClick();
            idle(500);
            ShadowDialog.getLatestDialog().findViewById(ViewIds.agree_btn).performClick();
            TextView error = login.findViewById(ViewIds.sms_login_error_indicator);
            assertTrue(await(error::isShown));
            // The error text must match the invalid-code string resource exactly.
            assertEquals(login.getString(ResourceIds.biz_login_invalid_code), error.getText().toString());
            assertFalse(AccountManager.INSTANCE.isLogin2());
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void regionPickedFromTheListSetsTheCode() throws Exception {
        ShadowChoreographer.setPaused(true);
        // No server runs here, and the region list is checked only from what the panel shows.
        Intent loginPage = LoginFragment.createIntent(RuntimeEnvironment.getApplication(), null);
        Activity login = Robolectric.buildActivity(activityClass(loginPage), loginPage).setup().get();
        idle(1000);
        tap(login.findViewById(ViewIds.region_code));
        assertTrue("the country and region panel opens", await(() -> ShadowDialog.getLatestDialog() != null));
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The panel's list fills asynchronously, so the entry's text is polled for before it is
        // tapped.
        assertTrue("the list shows the regions", await(() -> findText(panel, "中国香港") != null));
        tap(findText(panel, "中国香港"));
        // Tapping the entry must set the region code field to +852.
        assertEquals("+852", ((TextView) login.findViewById(ViewIds.region_code)).getText().toString());
    }

    /**
     * Any read failure yields "", which the polls treat as the code not yet written.
     */
    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The cast is unchecked because Class.forName returns Class<?>. It holds only when the intent
     * names an Activity subclass.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
