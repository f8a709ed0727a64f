/*
 * Searches for "hill" with SearchTypeQueryTest's data and helper, then checks the three cards that
 * word names: a hive, a school and a company. The test types into the empty search page, sends the
 * keyboard's search action and waits for the matching post. For each card it climbs from the
 * card's name to the item under item_container. That item must be fully inside the window, and
 * tapping it must start an intent whose extras hold the expected id.
 */
package com.netease.newsreader.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Above the posts a searched word finds, a card for each hive, school and company of SearchTypeQueryTest's data that it
 * names, inside the window, which opens what it names. A class of its own: the app's singletons keep the search page of
 * an earlier test in the same process.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultCardsTest {

    @Test
    public void aWordTheDataHoldsShowsItsCardsAboveTheResults() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/search-cards-data.json")) {
            out.write(SearchTypeQueryTest.DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/search-cards-data.json")) {
            Activity search = Ui.open("ntescommunity://nc/search", SingleFragmentActivity.class);
            EditText field = SearchTypeQueryTest.input(search.findViewById(ViewIds.search_bar));
            field.setText("hill");
            // Lets the text change be handled before the search action is sent.
            Ui.idle(300);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Waiting for the post first ensures the results page has loaded before the cards are
            // looked up.
            assertNotNull(Ui.awaitText(search, "Evening in the hills"));
            View root = search.getWindow().getDecorView();
            String[][] cards = {{"Hill hive", "H1"}, {"Hill school", "hill-school"}, {"Hill works", "hill-works"}};
            for (String[] card : cards) {
                TextView name = Ui.awaitText(search, card[0]);
                assertNotNull("the card shows: " + card[0], name);
                View box = name;
                while (box.getParent() != root.findViewById(ViewIds.item_container)) box = (View) box.getParent();
                Rect seen = new Rect();
                // The visible rect must match the view's full size, so a card that is clipped by
                // the window fails.
                assertTrue(card[0] + " lies inside the window", box.getGlobalVisibleRect(seen) && seen.height() == box.getHeight() && seen.width() == box.getWidth());
                // Clearing earlier starts makes the next read return the intent from this tap
                // alone.
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                Ui.tap(box);
                Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertTrue(card[0] + " opens what it names: " + opened, opened != null && String.valueOf(opened.getExtras()).contains(card[1]));
            }
        }
    }

}
