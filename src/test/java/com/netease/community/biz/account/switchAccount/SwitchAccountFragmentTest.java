/*
 * Sets up two accounts in SwitchAccountModel, signs in the added one, and opens the switch-account
 * page through its launch intent. It taps Manage, then the Remove control in the other account's
 * row, and then the confirm dialog's button. The test passes when that row goes and the signed-in
 * account's row stays. Rows are found by their nick, and every wait polls through Ui.await or
 * Ui.awaitText.
 */
package com.netease.community.biz.account.switchAccount;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The switch-account page with an account added beside the signed-in one: Manage, then Remove and its confirm take the other account off. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountFragmentTest {

    /**
     * Builds a profile that carries only a nick. That nick is the text each row is looked up by.
     */
    private static ProfileData profile(String nick) {
        ProfileData p = new ProfileData();
        p.setNick(nick);
        return p;
    }

    @Test
    public void otherAccountIsRemoved() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The last argument repeats the phone number for both accounts.
        AccountData first = new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000");
        AccountData added = new AccountData("13900139000", "token2", "", "", "", "", "", "", "N2", "13900139000");
        // As the log-ins leave them: the first account, then one added from this page, now signed in
        SwitchAccountModel.INSTANCE.addSwitchAccountData(first, first, profile("Lake walker"));
        // Both calls pass first as their first argument; this one adds the second account with its
        // own nick.
        SwitchAccountModel.INSTANCE.addSwitchAccountData(first, added, profile("Hill climber"));
        // The account, profile and login state are set to the added account, so "Hill climber" is
        // the signed-in row.
        AccountManager.INSTANCE.update(added);
        ProfileManager.INSTANCE.update(profile("Hill climber"));
        AccountManager.INSTANCE.updateLoginState(true);

        // launch needs a host activity, so a bare one is built. The page it starts is taken from
        // the recorded intent.
        SwitchAccountFragment.Companion.launch(Robolectric.buildActivity(Activity.class).setup().get());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        View root = page.getWindow().getDecorView();
        // Waits until the list has loaded the other account's row.
        assertNotNull("the other account is listed", Ui.awaitText(page, "Lake walker"));

        Ui.tap(Ui.named(root, "manage", 1));
        View[] remove = new View[1];
        // A one-slot array carries the found view out of the lambda, whose locals must be
        // effectively final. The wait retries until Manage has put a remove view into that row.
        assertTrue("Manage offers its Remove", Ui.await(() -> (remove[0] = Ui.named(Ui.listRow(Ui.findText(root, "Lake walker")), "remove", 1)) != null));
        Ui.tap(remove[0]);
        // Confirms in the latest dialog, the one that Remove opened.
        Ui.tap(Ui.named(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移除", 1));
        // Polls until the row's text is gone from the page.
        assertTrue("it is removed", Ui.await(() -> Ui.findText(root, "Lake walker") == null));
        assertNotNull("the signed-in one stays", Ui.findText(root, "Hill climber"));
    }
}
