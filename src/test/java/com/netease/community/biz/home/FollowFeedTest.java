/*
 * Writes a follow relation into the server's data, signs in as the follower, publishes a post by
 * the followed user, and opens the home's follow tab. The tab's page is found by the columnId
 * argument of a child fragment; it must be the page shown, and it must display the post once the
 * feed loads.
 */
package com.netease.community.biz.home;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.R;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileWriter;

import start.LocalServer;

import static org.junit.Assert.assertTrue;
import static start.Ui.await;
import static start.Ui.findText;
import static start.Ui.open;

/** A signed-in user who follows bob opens the follow tab: bob's post shows. */
@RunWith(RobolectricTestRunner.class)
public class FollowFeedTest {

    /**
     * The post's text, which is both published and searched for.
     */
    private static final String TEXT = "Bob's garden in spring";

    @Test
    public void followTabShowsPostsOfFollowedUsers() throws Exception {
        // Frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        // The server's user ids of the accounts 13800138000 (the app's) and bob: the first follows the second.
        try (FileWriter out = new FileWriter("target/follow-feed-data.json")) {
            // The follows map takes a user id to the list of ids it follows; here there is one
            // entry with one followed id.
            out.write("{\"follows\": {\"U7945bd832373\": [\"U9f9d51bc70ef\"]}}");
        }
        try (LocalServer server = LocalServer.start("--data", "target/follow-feed-data.json")) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("U7945bd832373");
            ProfileManager.INSTANCE.update(me);
            AccountManager.INSTANCE.updateLoginState(true);
            // Published after the server is up and before the home opens, so the follow feed's
            // first load can include it.
            server.publish("bob", TEXT);

            Activity home = open("ntescommunity://nc/newRoot?tab=home", MainActivity.class);
            // findText returns the tab's title view; the loop that follows climbs to the clickable
            // parent.
            View tab = findText(home.getWindow().getDecorView(), home.getString(R.string.column_follow));
            while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();  // the tab around its title
            tab.performClick();
            Fragment follow = null;
            // Among the children of every top-level fragment, the one whose arguments carry
            // columnId HOME_FOLLOW is taken, and a later match replaces an earlier one. If none
            // matches, follow stays null and the next line fails the test.
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child.getArguments() != null && "HOME_FOLLOW".equals(child.getArguments().getString("columnId"))) {
                        follow = child;
                    }
                }
            }
            View page = follow.getView();
            // getUserVisibleHint is the pager's mark for the selected page, so this proves the
            // click switched tabs.
            assertTrue("the follow tab is the one shown", follow.getUserVisibleHint());
            // The post arrives from the server, so its text is polled for.
            assertTrue("the follow tab shows bob's post", await(() -> findText(page, TEXT) != null));
        }
    }
}
