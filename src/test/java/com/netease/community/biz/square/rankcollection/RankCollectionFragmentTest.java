/*
 * Both tests write a rank data file, serve it, and open the rank square link on category K1 inside
 * SingleFragmentActivity. The first test adds ten more Dogs ranks, switches to the Dogs tab and
 * scrolls its list to the end so the second page is fetched. The second test follows the arrow to
 * the search activity, built by hand from the started intent, and types two words into its field.
 */
package com.netease.community.biz.square.rankcollection;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rank square shows a tab per category and the ranks of the category it opens on; a tab's tap shows its ranks; its search lists the ranks and score objects a word names, else its empty state. */
@RunWith(RobolectricTestRunner.class)
public class RankCollectionFragmentTest {

    /**
     * R1 is in category K1 (Cats) and R2 in K2 (Dogs); S1 is the one score object, in R1, and the
     * only name besides Best roofs that holds the word roof.
     */
    private static final String DATA = "{\"seq\": 2, \"ranks\": {"
            + "\"R1\": {\"rankingId\": \"R1\", \"rankingName\": \"Best roofs\", \"categoryId\": \"K1\", \"categoryName\": \"Cats\", \"joinPersonNum\": 5, \"seq\": 1},"
            + "\"R2\": {\"rankingId\": \"R2\", \"rankingName\": \"Best parks\", \"categoryId\": \"K2\", \"categoryName\": \"Dogs\", \"joinPersonNum\": 3, \"seq\": 2}},"
            + " \"scoreObjs\": {\"S1\": {\"scoreObjId\": \"S1\", \"scoreObjName\": \"Red roof\", \"rankingId\": \"R1\", \"scoreValue\": 8.5, \"seq\": 3}}}";

    @Test
    public void rankSquareLinkShowsTheRanks() throws Exception {
        ShadowChoreographer.setPaused(true);
        // T4 to T13 get seq 4 to 13, all below the seq 20 that Best parks gets below. With the
        // higher seq first and ten per page, page one holds Best parks and Top 13 down to Top 5,
        // and page two holds only Top 4.
        String more = "";  // ten more Dogs ranks, older than Best parks: two pages of ten
        for (int i = 4; i < 14; i++) {
            more += ", \"T" + i + "\": {\"rankingId\": \"T" + i + "\", \"rankingName\": \"Top " + i + "\", \"categoryId\": \"K2\", \"categoryName\": \"Dogs\", \"seq\": " + i + "}";
        }
        try (FileOutputStream out = new FileOutputStream("target/rank-test-data.json")) {
            // The replaced text is the end of R2's record plus the close of ranks: R2's seq
            // becomes 20, and the ten extra records are spliced in before the ranks object closes;
            // the top-level seq of 2 is not followed by two braces and stays.
            out.write(DATA.replace("\"seq\": 2}}", "\"seq\": 20}" + more + "}").getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/rank-test-data.json")) {
            // tab=K1 opens on the Cats category, so Best roofs shows first while Dogs shows only
            // as a tab label.
            Activity activity = Ui.open("ntescommunity://nc/rankSquare?tab=K1", SingleFragmentActivity.class);
            assertNotNull("the category tabs show", Ui.awaitText(activity, "Dogs"));
            assertNotNull("the opened category's rank shows", Ui.awaitText(activity, "Best roofs"));
            ViewPager pager = Ui.find(activity.getWindow().getDecorView(), ViewPager.class);
            // The strip's scroll to its selected tab ends as it is drawn (Robolectric draws nothing by itself)
            Ui.idle(1000);
            Ui.find(activity.getWindow().getDecorView(), HorizontalScrollView.class).computeScroll();
            Ui.tap(Ui.findText(activity.getWindow().getDecorView(), "Dogs"));
            // Pager index 1 is expected for Dogs, the second category in the data.
            assertEquals("a tap on a tab turns the pager to its list", 1, pager.getCurrentItem());
            assertNotNull("the tab's ranks show", Ui.awaitText(activity, "Best parks"));
            // Climbs from the Best parks text to its row and takes the row's parent as the Dogs
            // list.
            RecyclerView list = (RecyclerView) Ui.listRow(Ui.findText(pager, "Best parks")).getParent();
            // The scroll is repeated on each poll because the adapter grows when the second page
            // arrives, which moves its last position.
            assertTrue("scrolled to its end, the list loads its last rank", Ui.await(() -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return Ui.findText(list, "Top 4") != null;
            }));
            Ui.idle(1000);
            // 11 is Best parks plus Top 4 to Top 13; the footer makes 12. A page loaded twice
            // would show here as a larger count.
            assertEquals("its 11 ranks show once each, then the footer", 12, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void theSquaresSearchListsTheRanksAndObjectsItNames() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Writes the plain data without the extra ranks, so R1 is the only rank and S1 the only
        // object whose name holds roof.
        try (FileOutputStream out = new FileOutputStream("target/rank-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/rank-test-data.json")) {
            Activity square = Ui.open("ntescommunity://nc/rankSquare?tab=K1", SingleFragmentActivity.class);
            assertNotNull(Ui.awaitText(square, "Best roofs"));
            // The arrow's tap starts an activity, so the intent is read from the shadow
            // application and the search screen is built from it.
            Ui.tap(Ui.named(square.getWindow().getDecorView(), "arrow", 1));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the arrow opens the search", next);
            Activity search = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
            Ui.idle(1000);
            EditText field = Ui.find(search.getWindow().getDecorView(), EditText.class);
            field.setText("roof");
            assertNotNull("the object found", Ui.awaitText(search, "Red roof"));
            // Expects the object's rank name, two spaces and its place as one string; Red roof is
            // No.1 as the only object in R1.
            assertNotNull("with its rank and place", Ui.findText(search.getWindow().getDecorView(), "Best roofs  No.1"));
            // The rank hit is read from its own view named search_rank_name, apart from the object
            // row, which also carries the text Best roofs.
            TextView rank = (TextView) Ui.named(search.getWindow().getDecorView(), "search_rank_name", 1);
            assertEquals("the rank found", "Best roofs", rank.getText().toString());
            // Replacing the text runs the search again; tower names no rank or object, so the
            // empty state's title must appear.
            field.setText("tower");
            assertNotNull("a word that names none shows the empty state", Ui.awaitText(search, "Rank score search empty error net title"));
        }
    }
}
