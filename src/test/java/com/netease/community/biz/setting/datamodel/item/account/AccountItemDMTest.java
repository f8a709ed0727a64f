/*
 * Checks what tapping the account row on the account settings page does, against a local server
 * seeded with a phone-change limit. tapAccountRow signs in, waits for the profile and for the
 * server's global config, and then clicks the row. Each test seeds its own limit and history. When
 * one seeded change already reaches the limit, the row must only show a toast with how long to
 * wait. With no history, the row asks in a dialog whose confirm button opens ChangeBindActivity.
 */
package com.netease.community.biz.setting.datamodel.item.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.login.ChangeBindActivity;
import com.netease.community.biz.account.util.AccountBizUtils;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import app.res.ResourceIds;
import app.res.ViewIds;
import config.ConfigHelper;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account settings row: with the server's change limit not reached, it asks and opens the change-phone page. */
@RunWith(RobolectricTestRunner.class)
public class AccountItemDMTest {

    /**
     * Climbs from v to the nearest clickable view, v itself or an ancestor, which is what a finger
     * on that text would hit.
     */
    private static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    /** Signs the seeded user in, opens the account settings and taps the account row once the config is in. */
    private static void tapAccountRow() throws InterruptedException {
        // Clearing the cached config makes the wait below pass only once this server's config has
        // arrived.
        ConfigHelper.getInstance().setGlobalConfig(null); // each test's server gives its own
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
        // Requests the profile and waits until it carries a user id, so the row is tapped with the
        // server's user data in place.
        AccountBizUtils.INSTANCE.getProfile();
        assertTrue(Ui.await(() -> !ProfileManager.INSTANCE.getProfile().getUserId().isEmpty()));
        Activity settings = Ui.open("ntescommunity://nc/accountSetting", SingleFragmentActivity.class);
        assertTrue("the server's config arrives", Ui.await(() -> ConfigHelper.getInstance().getGlobalConfig() != null));
        // Waits for the account row's label to appear, then clicks its clickable ancestor.
        clickable(Ui.awaitText(settings, settings.getString(ResourceIds.biz_setting_account_account))).performClick();
    }

    /**
     * Builds one "users" entry keyed by "U" plus the first 12 hex digits of the MD5 of account. It
     * records one phone change whose lastChangeTime is now minus 10 × 24 × 3,600,000 = 864,000,000
     * ms, ten days back.
     */
    private static String userOf(String account) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(account.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        String uid = "U" + hex.substring(0, 12);
        return "\"" + uid + "\": {\"userId\": \"" + uid + "\", \"nick\": \"n\", \"account\": \"" + account
                + "\", \"mobileChangeBound\": {\"changeCount\": 1, \"lastChangeTime\": "
                + (System.currentTimeMillis() - 10 * 24 * 3600_000L) + "}}";
    }

    @Test
    public void changedWithinTheLimitWaitsItsDays() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/account-limit-test.json");
        // dayLimit 30 and frequencyLimit 1, with one change already made, reach the limit. Since
        // that change was 10 days ago, the expected toast names 30 − 10 = 20 days. The user is
        // seeded under both account strings that the sign-in carries.
        Files.write(data.toPath(), ("{\"config\": {\"useraccountconfig\": {\"mobileChangeBound\": {\"dayLimit\": 30, \"frequencyLimit\": 1}}},"
                + " \"users\": {" + userOf("13800138000") + ", " + userOf("13800138000@mobile") + "}}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            tapAccountRow();
            Ui.idle(500);
            // When the limit is reached no dialog is shown at all, only the toast.
            assertNull("no dialog", ShadowDialog.getLatestDialog());
            Toast toast = ShadowToast.getLatestToast();
            assertEquals("30天内已更换过手机号\n请20天后尝试", ((TextView) toast.getView().findViewById(ViewIds.toasttext)).getText().toString());
        }
    }

    @Test
    public void accountRowOpensChangePhone() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/account-config-test.json");
        // No user history is seeded here and frequencyLimit is 2, so the dialog text carries both
        // 30 and 2.
        Files.write(data.toPath(), "{\"config\": {\"useraccountconfig\": {\"mobileChangeBound\": {\"dayLimit\": 30, \"frequencyLimit\": 2}}}}"
                .getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            tapAccountRow();
            Ui.idle(500);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull("the change-phone dialog", dialog);
            View root = dialog.getWindow().getDecorView();
            assertNotNull(Ui.findText(root, "30天仅允许更换手机号2次"));
            // Confirming the dialog must start the change-phone activity.
            root.findViewById(ViewIds.corner_dialog_positive_btn_container).performClick();
            Ui.idle(500);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ChangeBindActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
