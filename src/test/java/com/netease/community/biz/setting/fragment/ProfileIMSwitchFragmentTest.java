/*
 * Drives the chat privacy page through the local server: it resets the data file, starts the
 * server on it, puts a signed-in account and a profile with user id U1 into the two managers, and
 * opens the page by its link. It then taps the deny button and waits for the profile manager to
 * report switch value 2. Only after that does it check the button and the data file.
 */
package com.netease.community.biz.setting.fragment;

import android.app.Activity;
import android.widget.RadioButton;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.file.Files;
import java.nio.file.Paths;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertTrue;

/** The chat privacy page (chatPrivateSetting): choosing "strangers cannot message me" is stored on the server and kept. */
@RunWith(RobolectricTestRunner.class)
public class ProfileIMSwitchFragmentTest {

    @Test
    public void denyStrangersIsSavedAndShown() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Resets the server's data file to an empty object, so the later search for
        // chatPrivacySwitch can only match what this run wrote.
        Files.write(Paths.get("target/im-switch-data.json"), "{}".getBytes());
        try (LocalServer server = LocalServer.start("--data", "target/im-switch-data.json")) {
            // Signed in as the login leaves it.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("U1");
            ProfileManager.INSTANCE.update(me);

            Activity page = Ui.open("ntescommunity://nc/chatPrivateSetting", SingleFragmentActivity.class);
            RadioButton deny = page.findViewById(app.R.id.im_switch_deny);
            deny.performClick();
            // Polled rather than asserted at once, because the choice travels through the server
            // before the profile changes; 2 is the value the deny choice must leave in the
            // profile.
            assertTrue("the choice is kept", Ui.await(() -> ProfileManager.INSTANCE.getData().getChatPrivacySwitch() == 2));
            assertTrue(deny.isChecked());
            assertTrue("the server has it", new String(Files.readAllBytes(Paths.get("target/im-switch-data.json"))).contains("chatPrivacySwitch"));
        }
    }
}
