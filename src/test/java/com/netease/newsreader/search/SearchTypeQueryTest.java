/*
 * Three tests of the search page share one data file: user U1, posts P2 and P3, a hive, a school
 * and a company. Each test writes that file, starts LocalServer, opens an empty search from the
 * deep link, types into the EditText found in search_bar and sends IME_ACTION_SEARCH. The first
 * test checks that "lake" lists P2 but not P3 and that tapping the row opens P2. The second checks
 * that "zebra", searched after "lake", shows the empty state and removes the old post. The third
 * checks that "hills" appears in the history, with its delete icon, once the field is cleared.
 * DATA and input are package-visible so SearchResultCardsTest can reuse them.
 */
package com.netease.newsreader.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search link opens an empty search; a typed query, searched from the keyboard, shows the result tabs and the matching post, which opens; a word nothing matches, searched after one that finds a post, shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class SearchTypeQueryTest {

    /**
     * "lake" appears only in P2's title, and "hills" only in P3's. "hill" also appears in the
     * hive, school and company names, which the cards test relies on. "zebra" matches nothing.
     */
    static final String DATA = "{\"seq\": 3, \"users\": {\"U1\": {\"userId\": \"U1\", \"nick\": \"lakewalker\", \"head\": \"\", \"seq\": 1}},"
            + " \"posts\": [{\"docid\": \"P2\", \"skipID\": \"P2\", \"skipType\": \"rec\", \"userId\": \"U1\", \"title\": \"Morning walk by the lake\","
            + " \"viewpoint\": \"Morning walk by the lake\", \"ptime\": \"2026-12-01 10:00:00\", \"createTime\": 1796119200000, \"seq\": 2, \"cursor\": \"2\"},"
            + " {\"docid\": \"P3\", \"skipID\": \"P3\", \"skipType\": \"rec\", \"userId\": \"U1\", \"title\": \"Evening in the hills\","
            + " \"viewpoint\": \"Evening in the hills\", \"ptime\": \"2026-12-01 18:00:00\", \"createTime\": 1796148000000, \"seq\": 3, \"cursor\": \"3\"}],"
            + " \"hives\": {\"H1\": {\"hiveCode\": \"H1\", \"name\": \"Hill hive\", \"members\": [\"U1\"]}},"
            + " \"colleges\": [{\"collegeName\": \"Hill school\", \"collegeCode\": \"u1\", \"skipUrl\": \"https://example.org/hill-school\"}],"
            + " \"companies\": [{\"companyName\": \"Hill works\", \"companyCode\": \"c1\", \"jobCount\": 3, \"skipUrl\": \"https://example.org/hill-works\"}]}";

    /**
     * Depth-first search that returns the first EditText, with no visibility check, or null when
     * there is none.
     */
    static EditText input(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = input(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * Finds the shown view with id search_capsule_text and exactly the given text. Any view with
     * that id is cast to TextView, so it must be one. Unlike a plain VISIBLE check, isShown also
     * needs every ancestor to be visible.
     */
    private static TextView capsule(View v, String text) {
        if (v.getId() == ViewIds.search_capsule_text && v.isShown() && text.equals(String.valueOf(((TextView) v).getText()))) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = capsule(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void typedQueryShowsResultTabsAndTheMatchingPost() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Every test rewrites the same path before its server starts, so no test depends on the
        // order in which the others run.
        try (FileOutputStream out = new FileOutputStream("target/search-type-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/search-type-data.json")) {
            Activity search = Ui.open("ntescommunity://nc/search", SingleFragmentActivity.class);
            View root = search.getWindow().getDecorView();
            EditText field = input(root.findViewById(ViewIds.search_bar));
            field.setText("lake");
            // Lets the text change be handled before the search action is sent.
            Ui.idle(300);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

            assertNotNull("the result tabs show", Ui.awaitText(search, "用户"));
            TextView post = Ui.awaitText(search, "Morning walk by the lake");
            assertNotNull("the matching post is listed", post);
            // Checked once, without waiting, because P2 has already appeared, so the result list
            // has loaded.
            assertNull("the other post is not", Ui.findText(root, "Evening in the hills"));

            // Earlier starts are cleared so that the intent read below comes from this tap.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            View row = post;
            while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
            row.performClick();
            // Lets a click handler that was posted, not run at once, start its activity.
            Ui.idle(500);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("tapping the post opens it", opened);
            assertTrue("the post's page: " + opened, String.valueOf(opened.getExtras()).contains("P2"));
        }
    }

    @Test
    public void aWordWithNoMatchAfterAnotherShowsTheEmptyState() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/search-type-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/search-type-data.json")) {
            Activity search = Ui.open("ntescommunity://nc/search", SingleFragmentActivity.class);
            EditText field = input(search.findViewById(ViewIds.search_bar));
            field.setText("lake");
            Ui.idle(300);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The first search must finish before the second, so the test covers replacing results
            // that are already shown.
            assertNotNull(Ui.awaitText(search, "Morning walk by the lake"));

            field.setText("zebra");
            Ui.idle(300);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertNotNull("the empty state shows", Ui.awaitText(search, "Search no content"));
            // Polled, because the old list may be removed only after the empty state appears.
            assertTrue("the last search's post is gone", Ui.await(() -> Ui.findText(search.getWindow().getDecorView(), "by the lake") == null));
        }
    }

    @Test
    public void aSearchedWordShowsInTheHistoryOnceTheFieldIsCleared() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/search-type-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/search-type-data.json")) {
            Activity search = Ui.open("ntescommunity://nc/search", SingleFragmentActivity.class);
            EditText field = input(search.findViewById(ViewIds.search_bar));
            field.setText("hills");
            Ui.idle(300);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertNotNull(Ui.awaitText(search, "Evening in the hills"));

            // Clearing the field is what brings back the history view checked below.
            field.setText("");
            View root = search.getWindow().getDecorView();
            assertTrue("the history lists the searched word", Ui.await(() -> capsule(root, "hills") != null));
            assertNull("the results are gone", Ui.findText(root, "Evening in the hills"));
            // The delete icon must be shown along with the history.
            assertTrue("with its delete button", search.findViewById(ViewIds.search_history_delete_icon).isShown());
        }
    }
}
