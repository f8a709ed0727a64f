/*
 * Opens the comment settings page for a locally set profile with one comment filter, taps that
 * filter's row, and waits until the local server's JSON file records the filter as on. kept reads
 * the file back and returns -1 while it is missing, unparsable or holds no matching filter, so it
 * can be polled from the start.
 */
package com.netease.community.biz.setting.datamodel.list;

import android.app.Activity;
import android.view.View;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.CommentFilterConfig;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.modules.comment.publish.CommentPublishTest;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Iterator;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The comment settings that the commentSetting link opens: the profile's filters, and a switch sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class CommentSettingListDMTest {

    /** The status the server keeps for the filter "rude" of the signed-in user; -1 while none. */
    private static int kept(File data) {
        // Looks only at the first entry of each stored user's hiddenItemList; the first user whose
        // entry is labelled "rude" gives the itemStatus.
        try {
            JSONObject users = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                    .getJSONObject("users");
            for (Iterator<String> ids = users.keys(); ids.hasNext(); ) {
                JSONArray items = users.getJSONObject(ids.next()).optJSONArray("hiddenItemList");
                if (items != null && "rude".equals(items.getJSONObject(0).getString("itemLabel"))) {
                    return items.getJSONObject(0).getInt("itemStatus");
                }
            }
        } catch (Exception notYet) {
            // not written yet
        }
        return -1;
    }

    @Test
    public void filterSwitchReachesTheServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/comment-setting-test.json");
        // A previous run's file would already hold a status, so it is removed before the server
        // starts.
        data.delete();
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // Only the account is set here, not the login state. The profile carries one filter
            // with status 2 and is stored before the page opens, so the page can list it.
            AccountManager.INSTANCE.update(new AccountData("writer@example.com", "token", "writer@example.com",
                    "", "", "", "", "", "", null));
            ProfileData profile = new ProfileData();
            profile.setHiddenItemList(Collections.singletonList(new CommentFilterConfig("Hide rude comments", "", "rude", 2)));
            ProfileManager.INSTANCE.update(profile);

            Activity page = Ui.open("ntescommunity://nc/commentSetting?replyId=P3", SingleFragmentActivity.class);
            View item = Ui.awaitText(page, "Hide rude comments");
            assertNotNull("the page lists the profile's filter", item);
            // Tapping the filter's row must change its status from 2 to 1 on the server.
            CommentPublishTest.clickable(item).performClick();
            assertTrue("the server keeps the filter on", Ui.await(() -> kept(data) == 1));
        }
    }
}
