/*
 * A @Before step writes server data in which the signed-in user owns post P1, and alice has
 * praised that post and commented on it. It then signs in by filling AccountManager and
 * ProfileManager. Each test starts a LocalServer on that data, opens the praiseMe or replyMe link
 * into SingleFragmentActivity, and waits for alice's row. assertOpensThePost then taps the row and
 * reads the intent it recorded.
 */
package com.netease.community.biz.message.fragment;

import android.app.Activity;
import android.content.Intent;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileWriter;
import java.math.BigInteger;
import java.security.MessageDigest;

import app.res.ViewIds;
import com.netease.community.biz.reader.detail.ReaderDetailFragment;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message tabs list, from the server, who praised the user's post (praiseMe) and who commented on it (replyMe);
 * a row opens the post.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabsTest {

    private static final String DATA = "target/message-tabs-data.json";

    @Before
    public void signedInWithAPostThatAlicePraisedAndCommented() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The server names an account's user "U" + the first 12 hex digits of the account's MD5.
        String me = "U" + String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("13800138000".getBytes("UTF-8")))).substring(0, 12);
        // The praise's targetId and the comment's recommendId both point at docid P1, the post
        // whose userId is the signed-in user. Alice's user entry has no account, so she never
        // signs in.
        JSONObject data = new JSONObject().put("seq", 10)
                .put("users", new JSONObject().put("UA", new JSONObject().put("userId", "UA").put("nick", "alice").put("seq", 1)))
                .put("posts", new JSONArray().put(new JSONObject().put("docid", "P1").put("userId", me).put("title", "my cat post").put("seq", 2)))
                .put("praiseLog", new JSONArray().put(new JSONObject().put("userId", "UA").put("targetId", "P1").put("seq", 3).put("time", 1000L)))
                .put("comments", new JSONArray().put(new JSONObject().put("commentId", "C1").put("recommendId", "P1")
                        .put("userId", "UA").put("content", "nice cat").put("seq", 4).put("createTime", 1000L)));
        try (FileWriter out = new FileWriter(DATA)) {
            out.write(data.toString());
        }
        // Signed in as the login leaves it.
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
        ProfileData profile = new ProfileData();
        // The profile's user id is the hash-derived id, which is what makes P1 the user's own post
        // on the server.
        profile.setUserId(me);
        ProfileManager.INSTANCE.update(profile);
    }

    @Test
    public void praiseTabShowsWhoPraisedThePost() throws Exception {
        // No nim.server property is set here, because these tabs need no IM link.
        try (LocalServer server = LocalServer.start("--data", DATA)) {
            Activity tab = Ui.open("ntescommunity://nc/praiseMe", SingleFragmentActivity.class);
            assertNotNull(Ui.awaitText(tab, "alice"));
            // findText is called without waiting, on the assumption that the post's title is
            // already laid out once alice's name shows.
            assertNotNull(Ui.findText(tab.getWindow().getDecorView(), "my cat post"));
            assertOpensThePost(tab);
        }
    }

    @Test
    public void replyTabShowsTheComment() throws Exception {
        try (LocalServer server = LocalServer.start("--data", DATA)) {
            Activity tab = Ui.open("ntescommunity://nc/replyMe", SingleFragmentActivity.class);
            assertNotNull(Ui.awaitText(tab, "nice cat"));
            assertNotNull(Ui.findText(tab.getWindow().getDecorView(), "alice"));
            assertOpensThePost(tab);
        }
    }

    /** A tap on the row's line beside the name opens the post (its skipUrl). */
    private static void assertOpensThePost(Activity tab) {
        // Starts recorded earlier are dropped first, so the intent read after the tap is the tap's
        // own.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Ui.tap(tab.findViewById(ViewIds.user_container));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the row opens a page", next);
        // The started page names its fragment in the fragment_name extra and passes its arguments
        // in the fragment_argu bundle. If the bundle is missing, the null check turns the case
        // into a failed comparison with P1 rather than a NullPointerException.
        assertEquals(ReaderDetailFragment.class.getName(), next.getStringExtra("fragment_name"));
        assertEquals("P1", next.getBundleExtra("fragment_argu") == null ? null
                : next.getBundleExtra("fragment_argu").getString("recommendId"));
    }
}
