/*
 * Drives the change-bound-phone flow against the local server. An account bound to 13800138000
 * opens the page from account settings, confirms the old phone with a code, then enters and
 * confirms a new one. One test waits for the page to finish. The other seeds a data file in which
 * another user's account field holds the new phone, then expects a started activity showing that
 * user's nick, while the data file still lacks boundUrsId. changeBindPage must run before
 * changeTo, which calls enterPhoneAndCode twice.
 */
package com.netease.community.biz.account.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.util.AccountBizUtils;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the bound phone (each step names it, masked): the old phone's code, then the new phone's code, and the page closes bound. */
@RunWith(RobolectricTestRunner.class)
public class ChangeBindFragmentTest {

    /**
     * Fills the phone field and taps the button to ask for a code. The code field is filled only
     * after its container shows. The code is left unsent, and the caller taps the button again to
     * submit it.
     */
    private static void enterPhoneAndCode(Activity page, String phone) throws InterruptedException {
        ((EditText) page.findViewById(ViewIds.sms_login_phone_number)).setText(phone);
        page.findViewById(ViewIds.sms_login_button).performClick();
        assertTrue(Ui.await(() -> page.findViewById(ViewIds.sms_login_sms_code_container).isShown()));
        ((EditText) page.findViewById(ViewIds.sms_login_sms_code)).setText("123456");
    }

    @Test
    public void newPhoneIsBound() throws Exception {
        ShadowChoreographer.setPaused(true);
        // With no data file, no other account holds the new phone.
        try (LocalServer server = LocalServer.start()) {
            Activity page = changeBindPage();
            changeTo(page, "13900139000");
            // The whole flow closes only once the new phone is bound
            assertTrue(Ui.await(page::isFinishing));
        }
    }

    /** A new phone that another account holds opens the conflict page with that account. */
    @Test
    public void phoneHeldByAnotherAccountShowsTheConflict() throws Exception {
        ShadowChoreographer.setPaused(true);
        // U2's account field equals the phone the test moves to, which makes that phone taken by
        // another user.
        Files.writeString(Paths.get("target/change-bind-data.json"), "{\"seq\": 5, \"users\": {\"U2\": {\"userId\": \"U2\","
                + " \"nick\": \"Other owner\", \"head\": \"\", \"account\": \"13900139000\", \"seq\": 2}}}");
        try (LocalServer server = LocalServer.start("--data", "target/change-bind-data.json")) {
            Activity page = changeBindPage();
            changeTo(page, "13900139000");
            Intent[] conflict = new Intent[1];
            // The polled intent is kept in a one-element array so the lambda can return it to the
            // test.
            assertTrue("the conflict page opens", Ui.await(() ->
                    (conflict[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
            // Robolectric does not launch started activities itself, so the intent is built into
            // an activity by hand.
            Activity shown = Robolectric.buildActivity(SingleFragmentActivity.class, conflict[0]).setup().get();
            assertNotNull("with the account that holds the phone", Ui.awaitText(shown, "Other owner"));
            assertTrue("nor is the phone bound to this account yet", !Files.readString(Paths.get("target/change-bind-data.json")).contains("boundUrsId"));
        }
    }

    /** The old phone's code, then the new phone's. */
    private static void changeTo(Activity page, String phone) throws InterruptedException {
        // The masked form shows the first three and last four digits of 13800138000, giving
        // 138****8000.
        assertNotNull("the old phone's step names the bound phone, masked", Ui.awaitText(page, "原手机号 138****8000"));
        enterPhoneAndCode(page, "13800138000");
        // This tap submits the old phone's code that enterPhoneAndCode filled in.
        page.findViewById(ViewIds.sms_login_button).performClick();
        // The new phone's step is recognised by the smsLoginView id appearing on the page.
        assertTrue("the new phone's page", Ui.await(() -> page.findViewById(ViewIds.smsLoginView) != null));
        assertNotNull("and so does the new phone's", Ui.awaitText(page, "当前绑定的手机号为 138****8000"));
        enterPhoneAndCode(page, phone);
        ((CheckBox) page.findViewById(ViewIds.policy_checkbox)).setChecked(true);
        page.findViewById(ViewIds.sms_login_button).performClick();
    }

    private static Activity changeBindPage() throws Exception {
        // The account's last field is null here. The masked phone the steps show matches the first
        // field's value.
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
        AccountBizUtils.INSTANCE.getProfile();
        // Profile loading runs asynchronously, so the test polls until a user id is present before
        // opening settings.
        assertTrue(Ui.await(() -> !ProfileManager.INSTANCE.getProfile().getUserId().isEmpty()));
        Activity settings = Ui.open("ntescommunity://nc/accountSetting", SingleFragmentActivity.class);
        // What the account row's confirm dialog does
        ChangeBindFragment.Companion.start(settings, null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(ChangeBindActivity.class, next).setup().get();
        // Idling a second lets the page show its first step before changeTo looks for the masked
        // text.
        Ui.idle(1000);
        return page;
    }
}
