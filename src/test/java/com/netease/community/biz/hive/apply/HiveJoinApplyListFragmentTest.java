/*
 * Seeds the local server with one hive and one join request for it, opens the request list by its
 * deep link, and approves the request. The list must show the applicant's nickname and reason
 * before the approve button is pressed, and the row's status text must then change to the approved
 * label.
 */
package com.netease.community.biz.hive.apply;

import android.app.Activity;

import app.res.ViewIds;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;

/** A hive's join requests are listed, and approving one tells the server and marks the row approved. */
@RunWith(RobolectricTestRunner.class)
public class HiveJoinApplyListFragmentTest {

    /**
     * A single hive with no members, and a single request for it from user U2 at status 0; the
     * nickname and reason seeded here are the texts the test looks for on screen.
     */
    private static final String DATA = "{\"seq\": 2, \"hives\": {\"H1\": {\"hiveCode\": \"H1\", \"name\": \"Cat hive\", \"members\": [], \"seq\": 1}},"
            + " \"hiveApplies\": [{\"applyId\": 2, \"hiveCode\": \"H1\", \"userId\": \"U2\", \"nickname\": \"Tabby\", \"avatar\": \"\","
            + " \"applyReason\": \"I love cats\", \"status\": 0, \"applyTime\": 1700000000000, \"seq\": 2}]}";

    @Test
    public void approvingARequestMarksItApproved() throws Exception {
        // With the choreographer paused, frames do not run by themselves, so the page advances
        // only as the Ui helpers move the clock.
        ShadowChoreographer.setPaused(true);
        // The seed file must be written and closed before the server starts, because the server is
        // handed this path as its data.
        try (FileOutputStream out = new FileOutputStream("target/hive-apply-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/hive-apply-test-data.json")) {
            // The hive's name travels URL-encoded in the link, with %20 for its space.
            Activity activity = Ui.open("ntescommunity://nc/joinHiveApply?id=H1&hiveName=Cat%20hive", SingleFragmentActivity.class);
            assertNotNull("the applicant shows", Ui.awaitText(activity, "Tabby"));
            assertNotNull("with the reason", Ui.findText(activity.getWindow().getDecorView(), "I love cats"));
            // Only one request is seeded, so the first btn_approve in the tree is that row's
            // button; performClick runs its listener without any touch.
            activity.findViewById(ViewIds.btn_approve).performClick();
            // awaitText polls rather than checking once, because the row changes only after the
            // approval has gone out.
            assertNotNull("the row shows the request approved", Ui.awaitText(activity, "已通过"));
        }
    }
}
