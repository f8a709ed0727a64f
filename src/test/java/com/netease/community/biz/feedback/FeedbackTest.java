package com.netease.community.biz.feedback;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.util.AccountBizUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ViewIds;
import start.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Ui.await;
import static start.Ui.awaitText;
import static start.Ui.idle;
import static start.Ui.open;

/**
 * A signed-in user's two new feedbacks, each written on the page that the newFeedback link opens, with its type, and
 * sent; the feedback link lists both and opens a thread.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void newFeedbackIsSentWithItsType() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/feedback-test-server.json");
        data.delete();
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // A signed-in user: the app keeps each account's feedback apart
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            AccountBizUtils.INSTANCE.getProfile();
            assertTrue(await(() -> !ProfileManager.INSTANCE.getProfile().getUserId().isEmpty()));

            for (String text : new String[]{"The app is slow", "The feed is empty"}) {
                Activity create = open("ntescommunity://nc/newFeedback", CreateNewFeedBack.class);
                RecyclerView types = create.findViewById(ViewIds.feedback_type);
                await(() -> types.getChildCount() > 0);
                TextView firstType = types.getChildAt(0).findViewById(ViewIds.checkbox);
                assertEquals("程序bug", firstType.getText().toString());
                firstType.performClick();
                ((EditText) create.findViewById(ViewIds.edit_feedbackmessage)).setText(text);
                idle(200);
                create.findViewById(ViewIds.submit_fb).performClick();
                await(create::isFinishing);
                assertTrue("the page closes once the server took the feedback", create.isFinishing());
                // The app keeps one feedback row a second of the server's time (a reply is stamped a second after its
                // feedback): a person sends the next one later than that
                Thread.sleep(2100);
            }

            JSONArray reports = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("reports");
            JSONObject sent = null;
            for (int i = 0; i < reports.length(); i++) {
                if (reports.getJSONObject(i).getString("key").startsWith("feedbacksubmit") && sent == null) {
                    sent = reports.getJSONObject(i).getJSONObject("params");
                }
            }
            assertNotNull("the server got the feedback", sent);
            assertTrue(sent.getString("content"), sent.getString("content").endsWith("The app is slow"));
            assertEquals("program_bug", sent.getString("tagCode"));

            // The feedback link lists both, each under the id the server gave it, newest first; a tap opens its thread.
            Activity list = open("ntescommunity://nc/feedback", FeedBackList.class);
            ListView rows = list.findViewById(android.R.id.list);
            assertTrue("both sent feedbacks are listed", await(() -> rows.getCount() == 2));
            rows.performItemClick(rows.getChildAt(0), 0, 0);
            Intent thread = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity detail = Robolectric.buildActivity(FeedBackDetailList.class, thread).setup().get();
            assertNotNull(awaitText(detail, "The feed is empty"));

            // The thread's reply panel opens the page a reply is written on, with no type to choose
            detail.findViewById(ViewIds.create_panel).performClick();
            Activity reply = Robolectric.buildActivity(CreateNewFeedBack.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            ((EditText) reply.findViewById(ViewIds.edit_feedbackmessage)).setText("Still empty");
            idle(200);
            reply.findViewById(ViewIds.submit_fb).performClick();
            assertTrue("the page closes once the server took the reply", await(reply::isFinishing));
            assertTrue("the server got the reply", new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)
                    .contains("Still empty"));
        }
    }
}
