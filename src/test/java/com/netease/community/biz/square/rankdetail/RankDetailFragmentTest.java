/*
 * Two tests serve a rank file through the local server and open the rank link for R1, helped by
 * two private helpers. The first test checks the page's list, a tap into a score object, the score
 * order toggle and the two sort tabs, reading the server's log file to see what was asked. The
 * second test turns on submitScoreSwitch, signs in, follows Add score to the create activity and
 * reads the data file back to find the new object. read loads a whole file, and above compares two
 * rows' adapter positions within the RecyclerView that holds the first row.
 */
package com.netease.community.biz.square.rankdetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp;
import com.netease.community.modules.scoreobj.detail.ScoreObjectDetailFragment;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.R;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rank's page shows the rank the server holds and lists its score objects; a tap on a row opens its score object;
 * 高分 and 低分 list them in opposite orders; the sort tabs 热门 and 最新 show that tab's list, asked of the server by its
 * tabType.
 */
@RunWith(RobolectricTestRunner.class)
public class RankDetailFragmentTest {

    /**
     * S2 and S4 belong to R1 with scores 8.5 and 6, so higher-first puts Red roof above Blue roof;
     * S3 belongs to R9 and must never show on R1's page.
     */
    private static final String DATA = "{\"seq\": 1, \"ranks\": {\"R1\": {\"rankingId\": \"R1\", \"rankingName\": \"Best roofs\","
            + " \"description\": \"Where cats sit\", \"categoryId\": \"K1\", \"joinPersonNum\": 5, \"seq\": 1}},"
            + " \"scoreObjs\": {\"S2\": {\"scoreObjId\": \"S2\", \"scoreObjName\": \"Red roof\", \"rankingId\": \"R1\", \"scoreValue\": 8.5, \"seq\": 2},"
            + " \"S4\": {\"scoreObjId\": \"S4\", \"scoreObjName\": \"Blue roof\", \"rankingId\": \"R1\", \"scoreValue\": 6, \"seq\": 4},"
            + " \"S3\": {\"scoreObjId\": \"S3\", \"scoreObjName\": \"Green park\", \"rankingId\": \"R9\", \"scoreValue\": 7, \"seq\": 3}}}";

    /**
     * Returns the whole file as UTF-8, or an empty string when it cannot be read, so a poll that
     * reads a missing file sees no match instead of throwing.
     */
    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    public void rankPageShowsTheRank() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/rank-detail-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/rank-detail-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/scoreObjRank?id=R1", SingleFragmentActivity.class);
            assertNotNull("the rank's name shows", Ui.awaitText(activity, "Best roofs"));
            assertNotNull("its score object is listed", Ui.awaitText(activity, "Red roof"));
            assertNull("another rank's is not", Ui.findText(activity.getWindow().getDecorView(), "Green park"));

            // Drains the started intents so that the next getNextStartedActivity returns the one
            // fired by the row tap, not one left over from opening the link.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // the screens the link started
            }
            Ui.tap(Ui.findText(activity.getWindow().getDecorView(), "Red roof"));
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("a finger on the row's name opens a page", opened);
            // The score object opens as a fragment in a generic host: its class name rides in
            // fragment_name and its id in the fragment_argu bundle.
            assertEquals(ScoreObjectDetailFragment.class.getName(), opened.getStringExtra("fragment_name"));
            assertEquals("S2", opened.getBundleExtra("fragment_argu").getString("bundle_key_score_object_id"));

            // The page opens on 高分, the higher score first; a tap on it turns to 低分, the lower first.
            View root = activity.getWindow().getDecorView();
            assertTrue("高分 lists the higher score first", above(root, "Red roof", "Blue roof"));
            // The toggle is found by its current label; after the tap the same control must read
            // 低分, so the poll looks it up again by that label before comparing rows.
            Ui.tap(Ui.named(root, "高分", 1));
            assertTrue("低分 lists the lower score first", Ui.await(() -> Ui.named(root, "低分", 1) != null
                    && above(root, "Blue roof", "Red roof")));

            // The sort tabs 热门 and 最新 take a finger: the page shows that tab's list, which it asks the server for.
            String log = "target/server-" + server.port + ".log";
            // The log path uses this run's server port; lists is the pager in the sticky layout's
            // content, and its index is compared with TabType ordinals, so the pages must be in
            // the order of TabType's constants.
            ViewPager lists = activity.findViewById(ViewIds.contentViewPager).findViewById(ViewIds.id_nr_stickylayout_content);
            Ui.tap(activity.findViewById(R.id.rank_topic_title));
            assertEquals(RankTopicTabComp.TabType.TabByHot.ordinal(), lists.getCurrentItem());
            // Polled because the request follows the tap; read returns the whole log, so this
            // passes on any logged request holding tabType=hot.
            assertTrue("热门's list is asked for", Ui.await(() -> read(log).contains("tabType=hot")));
            Ui.tap(activity.findViewById(R.id.rank_topic_subtitle));
            assertEquals(RankTopicTabComp.TabType.TabByNew.ordinal(), lists.getCurrentItem());
            // Not polled, unlike the 热门 check, so the 最新 request must already be in the log when
            // this line runs.
            assertTrue("最新's list is asked for", read(log).contains("tabType=new"));
        }
    }

    /** The rank's Add score opens the create page, whose Submit takes no empty name; the object named is created in the rank. */
    @Test
    public void scoreObjectCreatedInTheRank() throws Exception {
        ShadowChoreographer.setPaused(true);
        String file = "target/rank-create-test-data.json";
        // The replaced text occurs once, in R1, so only that rank gains submitScoreSwitch true.
        Files.write(Paths.get(file), DATA.replace("\"joinPersonNum\": 5,", "\"joinPersonNum\": 5, \"submitScoreSwitch\": true,")
                .getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", file)) {
            // The account and the login state are set before the rank opens, so the page is built
            // for a signed-in user.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "", "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            Activity rank = Ui.open("ntescommunity://nc/scoreObjRank?id=R1", SingleFragmentActivity.class);
            assertNotNull(Ui.awaitText(rank, "Best roofs"));
            Ui.tap(Ui.named(rank.getWindow().getDecorView(), "Add score", 1));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The create page's class is not fixed here: it is loaded by name from the started
            // intent and built with that intent, so its extras reach it.
            Activity create = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            Ui.idle(1000);
            View page = create.getWindow().getDecorView();
            assertFalse("Submit takes no empty name", Ui.named(page, "Submit", 1).isEnabled());
            ((EditText) create.findViewById(ViewIds.scoreObjCreateEdit)).setText("Greengate");
            // The half second of idle time lets the typed name reach Submit's enabled state before
            // the tap.
            Ui.idle(500);
            Ui.tap(Ui.named(page, "Submit", 1));
            // The data file stands in for the server's store; the check needs the exact spacing
            // after the colon, so it depends on how the server writes its JSON.
            assertTrue("the server keeps the object in the rank", Ui.await(() -> read(file).contains("\"scoreObjName\": \"Greengate\"")));
            // isFinishing turns true once the activity has called finish, which the successful
            // submit must do.
            assertTrue("the page closes", create.isFinishing());
        }
    }

    /** Whether the list shown in the window (the tab's page) has the row first above the row second. */
    private static boolean above(View root, String first, String second) {
        // Returns false when the first row is absent, which lets callers poll until the list
        // shows.
        View shown = Ui.named(root, first, 1);
        if (shown == null) return false;
        while (!(shown.getParent() instanceof RecyclerView)) shown = (View) shown.getParent();
        RecyclerView list = (RecyclerView) shown.getParent();
        View other = Ui.findText(list, second);
        while (other != null && other.getParent() != list) other = (View) other.getParent();
        // Example: with Red roof at position 0 and Blue roof at 1, above(root, "Red roof", "Blue
        // roof") is true and the reverse is false.
        return other != null && list.getChildAdapterPosition(shown) < list.getChildAdapterPosition(other);
    }
}
