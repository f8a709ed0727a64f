/*
 * One test walks the whole mode: it signs in and starts home, then goes from settings to the
 * mode's documentation page, then to the activate page, where the password 1234 turns the mode on.
 * A new splash start then lands on the mode's page again, and from there the deactivate page first
 * refuses 9999 and then takes 1234. Every page after settings is a SingleFragmentActivity that
 * Robolectric only records as started. openNext builds each one from its recorded intent, and
 * typePassword fills its four digit boxes. The mode is read from ProfileManager, where the test
 * treats getNonageSwitch 1 as on and 2 as off.
 */
package com.netease.community.biz.nonage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.home.MainActivity;
import com.netease.community.biz.splash.SplashActivity;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nonage mode: turned on from its settings entry with a password, home hands over to the mode's page, as does the next start; the password turns it off. */
@RunWith(RobolectricTestRunner.class)
public class NonageModeTest {

    /**
     * The loop drains every recorded start and keeps the last one for the given class, dropping
     * the rest. A later call therefore sees only newer starts, and null means no match.
     */
    private static Intent nextStarted(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent found = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /**
     * After building the page, openNext idles 1000 ms so the page's fragment can load before the
     * caller reads its views.
     */
    private static Activity openNext(Class<? extends Activity> screen) {
        Intent next = nextStarted(screen);
        assertNotNull(screen.getSimpleName() + " is started", next);
        Activity a = Robolectric.buildActivity(screen, next).setup().get();
        Ui.idle(1000);
        return a;
    }

    /**
     * Each of the four boxes receives one character of digits in order, so digits needs at least
     * four characters. No submit tap follows, and the tests await the result right after the
     * fourth box is filled.
     */
    private static void typePassword(Activity page, String digits) {
        int[] boxes = {ViewIds.digit1, ViewIds.digit2, ViewIds.digit3, ViewIds.digit4};
        for (int i = 0; i < 4; i++) {
            ((EditText) page.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
        }
    }

    @Test
    public void turnedOnFromSettingsAndOffWithItsPassword() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            // Home is built from createIntent after the sign-in, so the handover to the mode's
            // page can be checked once the mode is on.
            Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
            Ui.idle(1000);
            Activity settings = Ui.open("ntescommunity://nc/appsettings", SingleFragmentActivity.class);
            settings.findViewById(ViewIds.setting_item_setting_nonage).performClick();
            Ui.idle(500);
            Activity documentation = openNext(SingleFragmentActivity.class);
            documentation.findViewById(ViewIds.nonage_activate_button).performClick();
            Ui.idle(500);

            Activity activate = openNext(SingleFragmentActivity.class);
            typePassword(activate, "1234");
            // The mode counts as on when the profile's switch reads 1.
            assertTrue("the mode is on", Ui.await(() -> ProfileManager.INSTANCE.getData().getNonageSwitch() == 1));
            Ui.idle(500);
            Activity shown = openNext(SingleFragmentActivity.class);
            assertNotNull("home hands over to the mode's page", Ui.findText(shown.getWindow().getDecorView(), "Nonage mode title"));

            CommonConfigDefault.setPrivacyProvisionAgreed(true); // agreed on the user's first start
            // A fresh SplashActivity stands for the next start, and the 3000 ms idle gives it time
            // to hand on before its recorded start is read.
            Robolectric.buildActivity(SplashActivity.class).setup();
            Ui.idle(3000);
            Activity mode = openNext(SingleFragmentActivity.class);
            assertNotNull(Ui.findText(mode.getWindow().getDecorView(), "Nonage mode title"));
            Ui.findText(mode.getWindow().getDecorView(), "Nonage deactivate button text").performClick();
            Ui.idle(500);

            Activity deactivate = openNext(SingleFragmentActivity.class);
            // The wrong password must leave the switch at 1 and empty the first box, which the
            // next two assertions check.
            typePassword(deactivate, "9999");
            EditText first = deactivate.findViewById(ViewIds.digit1);
            assertTrue("a wrong password clears the boxes", Ui.await(() -> first.getText().length() == 0));
            assertEquals(1, ProfileManager.INSTANCE.getData().getNonageSwitch());
            typePassword(deactivate, "1234");
            // The right password moves the switch to 2.
            assertTrue("the mode is off", Ui.await(() -> ProfileManager.INSTANCE.getData().getNonageSwitch() == 2));
            // Every poll drains the recorded starts through nextStarted until one of them is for
            // MainActivity.
            assertTrue("home is shown again", Ui.await(() -> nextStarted(MainActivity.class) != null));
        }
    }
}
