package com.netease.community.biz.feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.push.newpush.NTESSchemeActivity;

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
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.res.ViewIds;
import start.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new feedback, written on the page that the newFeedback link opens, with its type, and sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            idle(200);
            Thread.sleep(100);
        }
    }

    /** Routes the link and opens the screen that it starts. */
    private static Activity open(String link, Class<? extends Activity> screen) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(NTESSchemeActivity.class, view).setup();
        idle(2000);
        Intent routed = null;
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
             next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                routed = next;
            }
        }
        assertNotNull(link + " opens " + screen.getSimpleName(), routed);
        Activity activity = Robolectric.buildActivity(screen, routed).setup().get();
        idle(1000);
        return activity;
    }

    @Test
    public void newFeedbackIsSentWithItsType() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/feedback-test-server.json");
        data.delete();
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity create = open("ntescommunity://nc/newFeedback", CreateNewFeedBack.class);
            RecyclerView types = create.findViewById(ViewIds.feedback_type);
            waitFor(() -> types.getChildCount() > 0);
            TextView firstType = types.getChildAt(0).findViewById(ViewIds.checkbox);
            assertEquals("程序bug", firstType.getText().toString());
            firstType.performClick();
            ((EditText) create.findViewById(ViewIds.edit_feedbackmessage)).setText("The app is slow");
            idle(200);
            create.findViewById(ViewIds.submit_fb).performClick();
            waitFor(create::isFinishing);
            assertTrue("the page closes once the server took the feedback", create.isFinishing());

            JSONArray reports = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("reports");
            JSONObject sent = null;
            for (int i = 0; i < reports.length(); i++) {
                if (reports.getJSONObject(i).getString("key").startsWith("feedbacksubmit")) {
                    sent = reports.getJSONObject(i).getJSONObject("params");
                }
            }
            assertNotNull("the server got the feedback", sent);
            assertTrue(sent.getString("content"), sent.getString("content").endsWith("The app is slow"));
            assertEquals("program_bug", sent.getString("tagCode"));
        }
    }
}
