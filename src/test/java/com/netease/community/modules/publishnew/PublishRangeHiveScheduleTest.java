/*
 * Robolectric tests that drive the publish page through PublishPostTest.publishWith, which is
 * given a fragment of server data and a lambda that acts on the open page, and returns the
 * published post as JSON for the final assertions. Each lambda finds a row by its text, id or
 * name, scrolls it into the window with scrollTo when needed, taps it, and then works the dialog
 * or page that opens. The shown helper checks a view inside Robolectric's latest dialog, and
 * classOf turns a started intent into an activity class so the test can build that activity
 * itself.
 */
package com.netease.community.modules.publishnew;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.netease.community.biz.account.ProfileManager;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish page's visible range row, hive row and advanced settings' scheduled release row, each tapped where a person sees it. */
@RunWith(RobolectricTestRunner.class)
public class PublishRangeHiveScheduleTest {

    /** The row's word ("Visible public") opens the range selector; only-me goes with the post, whose page then shows that range. */
    @Test
    public void onlyMeChosenOnTheVisibleRangeRowIsKept() throws Exception {
        // The data fragment starts the server with an empty post list.
        JsonObject post = PublishPostTest.publishWith("\"posts\": []", page -> {
            // The row is found by the localized resource string, so the test follows the string
            // resource rather than a literal word.
            View word = Ui.awaitText(page, page.getString(ResourceIds.biz_visible_public));
            assertNotNull("the row shows its range", word);
            // The word is scrolled inside the window before the tap so that the tap reaches a view
            // a person could see.
            scrollTo(page, word);
            Ui.tap(word);
            // Waits until the private option is on screen in the latest dialog, which is how the
            // range selector is recognized.
            assertTrue("the range selector opens", Ui.await(() -> shown(ViewIds.visibleRangePrivate)));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.visibleRangePrivate));
            assertNotNull("the row shows the range chosen", Ui.awaitText(page, page.getString(ResourceIds.biz_visible_private)));
        });
        // The private choice must reach the post as visibleRange 2; the whole post is the failure
        // message so a mismatch shows every field.
        assertEquals(post.toString(), 2, post.get("visibleRange").getAsInt());
        File data = File.createTempFile("private", ".json");
        // A fresh data file holds the published post as its only entry, with seq 9, so the second
        // server serves exactly that post.
        Files.write(data.toPath(), ("{\"seq\": 9, \"posts\": [" + post + "]}").getBytes(StandardCharsets.UTF_8));
        // The server is closed by try-with-resources once the post's page has been checked.
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // The post's page is opened by deep link, with the docid taken from the post just
            // published.
            Activity shown = Ui.open("ntescommunity://nc/recImg?id=" + post.get("docid").getAsString(), SingleFragmentActivity.class);
            assertNotNull("the post's page shows its range", Ui.awaitText(shown, shown.getString(ResourceIds.biz_visible_private)));
        }
    }

    /** A joined hive: the row in the tool bar shows its word and, tapped, lists the account's joined hives alone; the hive picked shows on the row and goes with the post. */
    @Test
    public void hiveRowListsTheJoinedHivesAndKeepsThePicked() throws Exception {
        // Set before publishWith opens the page, so the page is built with the joined-hive state
        // and shows the hive row.
        ProfileManager.INSTANCE.getData().setJoinedHive(true);
        // H1 lists one member id and H2 lists none, and the test expects only H1 in the selector,
        // so the two hives differ in membership alone.
        JsonObject post = PublishPostTest.publishWith("\"posts\": [], \"hives\": {\"H1\": {\"hiveCode\": \"H1\", \"name\": \"Lake hive\","
                + " \"members\": [\"U55c788ab1744\"], \"seq\": 1}, \"H2\": {\"hiveCode\": \"H2\", \"name\": \"Hill hive\", \"members\": [], \"seq\": 2}}", page -> {
            assertNotNull("the hive row shows its word", Ui.awaitText(page, page.getString(ResourceIds.biz_select_hive)));
            View top = page.findViewById(ViewIds.topLayout);
            // Three forced layouts, each followed by 300 ms of idling, check that the tool bar's
            // top margin stays 0 however often the page lays out.
            for (int i = 0; i < 3; i++) {
                top.getRootView().requestLayout();
                Ui.idle(300);
            }
            assertEquals("the tool bar's row keeps its place as the page lays out again", 0, ((ViewGroup.MarginLayoutParams) top.getLayoutParams()).topMargin);
            View row = Ui.named(page.getWindow().getDecorView(), "publishHive", 1);
            assertNotNull("the hive row is shown inside the window", row);
            Ui.tap(row);
            // Polls until a dialog exists and contains "Lake hive", so the list has loaded before
            // the absence of "Hill hive" is checked below.
            assertTrue("the selector lists the joined hive", Ui.await(() -> ShadowDialog.getLatestDialog() != null
                    && Ui.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Lake hive") != null));
            assertTrue("and no other", Ui.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Hill hive") == null);
            Ui.tap(Ui.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Lake hive"));
            assertTrue("the selector closes", Ui.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertNotNull("the row shows the hive picked", Ui.findText(page.findViewById(ViewIds.publishHiveInfoSelect), "Lake hive"));
        });
        // The hive tapped on the row must reach the post as its code, H1.
        assertEquals(post.toString(), "H1", post.get("hiveCode").getAsString());
    }

    /** Advanced settings, opened from the page's row: the scheduled release row shows its title and, tapped, opens the time selector, whose Cancel closes it without a time and whose Confirm keeps the time on the post. */
    @Test
    public void scheduledReleaseCancelKeepsNoTimeAndConfirmKeepsIt() throws Exception {
        JsonObject post = PublishPostTest.publishWith("\"posts\": []", page -> {
            View advanced = page.findViewById(ViewIds.bizPublishAdvancedSettings);
            scrollTo(page, advanced);
            Ui.tap(advanced);
            // Robolectric records the intent the tap started but does not launch it, so the
            // settings activity is built by hand from that intent below.
            Intent started = shadowOf(page).getNextStartedActivity();
            assertNotNull("the advanced settings page opens", started);
            Activity settings = Robolectric.buildActivity(classOf(started), started).setup().get();
            assertNotNull("the scheduled release row shows its title", Ui.awaitText(settings, "定时发布"));
            // Cancel runs first and Confirm second, so the first pass checks that no time is kept
            // and the post ends with the confirmed time.
            for (String button : new String[]{"close_btn", "confirm_btn"}) {
                Ui.tap(settings.findViewById(ViewIds.setting_item_publish_advanced_scheduled_release));
                // A one-element array lets the polling lambda hand the found button out, since a
                // lambda can only capture effectively final locals.
                View[] shown = new View[1];
                assertTrue("the time selector opens", Ui.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && (shown[0] = Ui.named(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button, 1)) != null));
                Ui.tap(shown[0]);
                assertTrue("and closes", Ui.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
                // The row's text is expected only in the Confirm pass: the comparison with
                // button.equals("confirm_btn") makes the same check require the text to be absent
                // after Cancel.
                assertTrue("a time only once confirmed", Ui.await(() -> (Ui.findText(settings.findViewById(
                        ViewIds.setting_item_publish_advanced_scheduled_release), "选择发布时间") != null) == button.equals("confirm_btn")));
            }
            settings.finish();
        });
        // The confirmed time is in milliseconds and must lie later than the clock at the end of
        // the test.
        assertTrue(post.toString(), post.get("scheduledPublishTime").getAsLong() > System.currentTimeMillis());
    }

    /**
     * Class.forName returns Class<?>, so the narrowing cast to an Activity subclass is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent started) throws ClassNotFoundException {
        // Requires an explicit intent: a null component would throw here.
        return (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
    }

    private static boolean shown(int id) {
        // A missing dialog yields null rather than an exception, so polling can start before the
        // dialog exists.
        View v = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(id);
        // True only when the view exists in the latest dialog, is shown (it and its ancestors
        // visible), and the dialog itself is showing.
        return v != null && v.isShown() && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Scrolls the page's form so the view lies inside the window, as a finger would. */
    private static void scrollTo(Activity page, View view) {
        View scroll = page.findViewById(ViewIds.funScrollLayout);
        int[] at = new int[2];
        int[] scrollAt = new int[2];
        view.getLocationInWindow(at);
        scroll.getLocationInWindow(scrollAt);
        // Scrolls by the vertical gap between the two window positions: a view at y 1400 under a
        // scroll area at y 200 scrolls by 1200, bringing the view's top to the area's top as far
        // as the content allows; a negative gap scrolls up.
        scroll.scrollBy(0, at[1] - scrollAt[1]);
        // Lets the scroll and the following layout settle before the caller taps.
        Ui.idle(500);
    }
}
