/*
 * Drives the report page end to end against a local server seeded from a JSON file. The server
 * serves the listed reasons as config, the page shows them as rows, and the server writes what it
 * receives back into the same file under "reports". One test picks a reason, submits it and reads
 * the sent params back from that file. The other test opens the link without requestType and
 * checks that the reasons still load.
 */
package com.netease.community.biz.report.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import app.res.ViewIds;
import start.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.Ui.await;
import static start.Ui.idle;
import static start.Ui.open;

/** Reporting a post through the report link: the reasons come from the server, the chosen one goes back. */
@RunWith(RobolectricTestRunner.class)
public class ContentReportFragmentTest {

    /**
     * Depth-first search in child order that returns the first Button at or under v, or null when
     * the tree holds none; the submit test uses it to press the first button in the page's window
     * without knowing its id.
     */
    private static Button findButton(View v) {
        if (v instanceof Button) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void chosenReasonIsSent() throws Exception {
        // Pauses Robolectric's choreographer so layout frames run only as the main looper's clock
        // is advanced.
        ShadowChoreographer.setPaused(true);
        File data = new File("target/report-test-server.json");
        // Seeds two top-level reasons (parentId 0) in this order, which fixes the rows: row 0 is
        // "Spam" and row 1 is "Abuse".
        Files.write(data.toPath(), ("{\"config\": {\"feedbackreporttypeurl\": {\"items\": ["
                + "{\"id\": \"1\", \"reason\": \"Spam\", \"parentId\": \"0\"},"
                + "{\"id\": \"2\", \"reason\": \"Abuse\", \"parentId\": \"0\"}]}}}").getBytes(StandardCharsets.UTF_8));
        // The file path is handed to the server, and the file is later read back for the reports.
        // Closing the server at the end of the try block stops it.
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = open("ntescommunity://nc/report?requestType=1&type=doc&docTitle=Hello",
                    SingleFragmentActivity.class);
            RecyclerView reasons = page.findViewById(ViewIds.item_recycler_view);
            // Waits until the server's reasons are bound as exactly two rows before touching them.
            await(() -> reasons.getChildCount() == 2);
            assertEquals(2, reasons.getChildCount());
            View abuse = reasons.getChildAt(1);
            assertEquals("Abuse", ((TextView) abuse.findViewById(ViewIds.report_item_title)).getText().toString());
            // Selecting the row and then letting 200 ms of main-looper time pass lets the
            // selection take effect before the submit button is pressed.
            abuse.performClick();
            idle(200);
            findButton(page.getWindow().getDecorView()).performClick();
            await(page::isFinishing);
            assertTrue("the page closes once the report is taken", page.isFinishing());

            // The reports array may hold several entries. The loop keeps the params of the last
            // one whose key starts with feedbacksubmit, so sent stays null if no submission
            // reached the server.
            JSONArray reports = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("reports");
            JSONObject sent = null;
            for (int i = 0; i < reports.length(); i++) {
                if (reports.getJSONObject(i).getString("key").startsWith("feedbacksubmit")) {
                    sent = reports.getJSONObject(i).getJSONObject("params");
                }
            }
            assertNotNull("the server got the report", sent);
            assertEquals("Abuse", sent.getString("reason"));
        }
    }

    @Test
    public void linkWithoutRequestTypeOpensTheReport() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/report-test-server.json");
        Files.write(data.toPath(), ("{\"config\": {\"feedbackreporttypeurl\": {\"items\": ["
                + "{\"id\": \"1\", \"reason\": \"Spam\", \"parentId\": \"0\"}]}}}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // Same seeded config, now with one reason and no requestType in the link; the page
            // must still fetch the list and show one row.
            Activity page = open("ntescommunity://nc/report?type=doc&docTitle=Hello", SingleFragmentActivity.class);
            RecyclerView reasons = page.findViewById(ViewIds.item_recycler_view);
            await(() -> reasons.getChildCount() == 1);
            assertEquals(1, reasons.getChildCount());
        }
    }
}
