/*
 * Drives the follow list through the app's router against a local server seeded from DATA. The
 * first test opens U1's list, checks the followed user is shown, and checks that tapping the name
 * starts the profile page for U2. The second signs in an account whose profile id is set by hand,
 * follows U2 from U1's list, waits for the button text to flip, then opens the account's own list
 * and expects U2 there. Each test rewrites the same data file before its server starts, so both
 * begin from the same seed.
 */
package com.netease.community.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.pc.ProfileRequests;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import start.LocalServer;
import start.Ui;

import app.res.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's follow list shows the people that user follows, each row opening that user's page; following one from it puts them in my list. */
@RunWith(RobolectricTestRunner.class)
public class UserListTabFragmentTest {

    /**
     * U1 follows only U2, and U3 follows U1, so U1's follow list holds exactly one row,
     * roofwalker; dogfan appears only as a follower.
     */
    private static final String DATA = "{\"seq\": 3, \"users\": {"
            + "\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1},"
            + "\"U2\": {\"userId\": \"U2\", \"nick\": \"roofwalker\", \"head\": \"\", \"seq\": 2},"
            + "\"U3\": {\"userId\": \"U3\", \"nick\": \"dogfan\", \"head\": \"\", \"seq\": 3}},"
            + " \"follows\": {\"U1\": [\"U2\"], \"U3\": [\"U1\"]}}";

    @Test
    public void followListShowsWhoTheUserFollows() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Written before the server starts, because the server is handed this path to read.
        try (FileOutputStream out = new FileOutputStream("target/follow-list-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/follow-list-test-data.json")) {
            // What a profile's follow count opens
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            // Robolectric records a started intent instead of launching it, so the intent is read
            // back and built into a real SingleFragmentActivity.
            AppRouter.openFollowList(from, "U1", false, false);
            Intent started = shadowOf(from).getNextStartedActivity();
            Activity activity = Robolectric.buildActivity(SingleFragmentActivity.class, started).setup().get();
            assertNotNull("the followed user shows", Ui.awaitText(activity, "roofwalker"));
            // A finger on the name opens that user's page (not the follow button beside it)
            Ui.tap(Ui.findText(activity.getWindow().getDecorView(), "roofwalker"));
            // getNextStartedActivity removes the intent it returns, so each start is read once.
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the row opens a page", page);
            // The profile is recognised by the fragment class name in the fragment_name extra; the
            // message carries the actual name on failure.
            assertTrue(page.getStringExtra("fragment_name") + " is the profile", page.getStringExtra("fragment_name").endsWith(".ProfileFragment"));
            // The user id is read back through ProfileRequests from the fragment_argu bundle, so
            // the check does not depend on the key it is stored under.
            assertEquals("U2", ProfileRequests.INSTANCE.getUserId(page.getBundleExtra("fragment_argu")));
        }
    }

    @Test
    public void followingFromAListAddsTheUserToMyFollowList() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/follow-list-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/follow-list-test-data.json")) {
            // The server's user id of the account 13800138000
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            // Opening this same id's list at the end is what proves the follow was stored.
            me.setUserId("U7945bd832373");
            ProfileManager.INSTANCE.update(me);
            AccountManager.INSTANCE.updateLoginState(true);

            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            AppRouter.openFollowList(from, "U1", false, false);
            Activity list = Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            // awaitText returns the view holding the text; the loop climbs parents to the
            // UserItemView row, inside which the follow controls are looked up.
            View row = Ui.awaitText(list, "roofwalker");
            while (!(row instanceof UserItemView)) row = (View) row.getParent();
            View follow = row.findViewById(ViewIds.user_item_followview);
            // Before the click the button shows the not-yet-followed text.
            assertNotNull(Ui.findText(follow, list.getString(app.R.string.biz_pc_profile_follow)));
            // The click goes to the wrapper around the follow view, not the follow view itself.
            row.findViewById(ViewIds.user_item_follow_wrapper).performClick();
            // The new text is polled for, since it need not change during the click itself.
            assertTrue("the button shows the user followed",
                    Ui.await(() -> Ui.findText(follow, list.getString(app.R.string.biz_pc_profile_followed)) != null));

            // Reuses the same caller; its earlier start was already taken from the shadow, so the
            // next intent read is this list.
            AppRouter.openFollowList(from, "U7945bd832373", false, false);
            Activity mine = Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            assertNotNull("my follow list shows the user", Ui.awaitText(mine, "roofwalker"));
        }
    }
}
