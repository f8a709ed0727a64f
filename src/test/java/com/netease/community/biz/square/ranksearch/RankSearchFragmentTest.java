/*
 * One test serves a file with library L1, its rank R1 and two objects in R1, then runs searchFrom
 * twice on the same server, first from the rank link and then from the library link. searchFrom
 * waits for the page title and taps Search, then builds the started search activity from its
 * intent. It types roof and then tower, checking the results after each.
 */
package com.netease.community.biz.square.ranksearch;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search inside a rank and inside an evaluation library, opened by the page's Search: a present name and a missing one. */
@RunWith(RobolectricTestRunner.class)
public class RankSearchFragmentTest {

    /**
     * Only Red roof holds the word roof; Blue door shares the rank but not the word, so the
     * results show that the search filters by name and not by rank.
     */
    private static final String DATA = "{\"seq\": 5, \"evaLibs\": {\"L1\": {\"evaLibId\": \"L1\", \"name\": \"Cat library\", \"head\": \"\"}},"
            + " \"ranks\": {\"R1\": {\"rankingId\": \"R1\", \"rankingName\": \"Best roofs\", \"rankingTabName\": \"Roofs\", \"evaLibId\": \"L1\", \"seq\": 1}},"
            + " \"scoreObjs\": {\"S1\": {\"scoreObjId\": \"S1\", \"scoreObjName\": \"Red roof\", \"rankingId\": \"R1\", \"scoreValue\": 8.5, \"scoreCount\": 4, \"seq\": 2},"
            + " \"S2\": {\"scoreObjId\": \"S2\", \"scoreObjName\": \"Blue door\", \"rankingId\": \"R1\", \"scoreValue\": 6, \"scoreCount\": 1, \"seq\": 3}}}";

    @Test
    public void rankAndLibrarySearch() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/rank-search-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/rank-search-data.json")) {
            // The two searches run in order against the same server and data; each opens its own
            // page by link.
            searchFrom("ntescommunity://nc/scoreObjRank?id=R1", "Best roofs");
            searchFrom("ntescommunity://nc/evaluateLib?id=L1", "Cat library");
        }
    }

    /** Opens the page, taps its Search where a finger would, and searches a present and a missing name. */
    private static void searchFrom(String link, String title) throws Exception {
        Activity page = Ui.open(link, SingleFragmentActivity.class);
        assertNotNull(Ui.awaitText(page, title));
        Ui.tap(Ui.named(page.getWindow().getDecorView(), "Search", 1));
        // Robolectric does not launch the intent the Search tap started, so the search activity is
        // built from it on the next lines.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(link + ": Search opens the search page", next);
        Activity search = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        // One second of idle time lets the search page finish its setup before its field is looked
        // up.
        Ui.idle(1000);
        EditText field = Ui.find(search.getWindow().getDecorView(), EditText.class);
        field.setText("roof");
        assertNotNull("the object found", Ui.awaitText(search, "Red roof"));
        // Checked only after Red roof has appeared, so the result list has arrived.
        assertNull("and only it", Ui.findText(search.getWindow().getDecorView(), "Blue door"));
        field.setText("tower");
        assertNotNull("a missing name finds nothing", Ui.awaitText(search, "抱歉！没有搜到相关内容"));
        // After tower, the earlier hit must be gone too, so the list has to be cleared and not
        // merely joined by the empty message.
        assertTrue(Ui.findText(search.getWindow().getDecorView(), "Red roof") == null);
    }
}
