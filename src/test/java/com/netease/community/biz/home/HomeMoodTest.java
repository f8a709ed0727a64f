/*
 * Three tests, each a signed-in user against the local server. The first taps the home mood entry
 * and inspects the intent it starts. The second seeds a post with mood info, taps its action,
 * polls the server's data file until a report is written, then reopens the post to see the count.
 * The third seeds a user's mood record, taps the profile bubble to open its dialog card, praises
 * it, and polls the file and the card's counter. The helper post() builds a fresh reader page for
 * P2 each time; text() flattens an intent's extras so they can be searched.
 */
package com.netease.community.biz.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ViewIds;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's mood entry takes a finger's tap (nothing lies over it) and opens the app's mood page; a post's mood
 * card takes its action, which the server keeps (RequestDefine.reportMood); a profile's mood bubble opens its card
 * (PunchMoodDialog), whose praise the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMoodTest {

    @Test
    public void moodEntryOpensTheMoodPage() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Account data plus the login state below, set before the home opens; no local server is
        // started in this test.
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
        Activity home = Ui.open("ntescommunity://nc/newRoot?tab=home", MainActivity.class);
        // Ui.tap sends a touch, so a view lying over the entry would take the tap and no activity
        // would start.
        Ui.tap(home.findViewById(ViewIds.punch_mood_container));
        // Returns null if the tap started nothing, which the next assertion reports.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertNotNull("the entry opens a page", page);
        assertEquals("the app's RN page", "com.netease.community.multiplatform.rn.NtesRNFragment", page.getStringExtra("fragment_name"));
        // The page id may sit inside a nested bundle, so the extras are flattened by text() before
        // the search.
        assertTrue("the mood page's id", text(page.getExtras()).contains("rn-status-sign"));
    }

    @Test
    public void postsMoodActionIsKept() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/home-mood-post.json");
        // One post, P2, by U1 with one mood action; its actionText "%s hugs" is expected to read
        // "1 hugs" after one action.
        Files.write(data.toPath(), ("{\"seq\": 3, \"users\": {\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"seq\": 1}},"
                + " \"posts\": [{\"docid\": \"P2\", \"skipID\": \"P2\", \"skipType\": \"rec\", \"userId\": \"U1\", \"title\": \"Rain\","
                + " \"viewpoint\": \"Rain\", \"ptime\": \"2026-12-01 10:00:00\", \"seq\": 2, \"cursor\": \"2\", \"moodInfo\": {\"moodId\": \"m1\","
                + " \"moodText\": \"Feeling low\", \"actionId\": \"a1\", \"actionName\": \"Hug\", \"actionText\": \"%s hugs\"}}]}")
                .getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // This test sets only the account data; it does not call updateLoginState itself.
            AccountManager.INSTANCE.update(new AccountData("writer@example.com", "token", "writer@example.com",
                    "", "", "", "", "", "", null));
            // Opened straight into the reader detail for P2, with no home screen.
            Activity page = post();
            assertNotNull(Ui.awaitText(page, "Feeling low"));
            Ui.tap(page.findViewById(ViewIds.mood_action));
            assertTrue("the server keeps the action", Ui.await(() -> {
                try {
                    // The server writes back to the same file, so the file is re-read on each
                    // poll; optString gives an empty string when reports is missing, and a read
                    // caught halfway through a write throws, so both outcomes keep the wait going.
                    return new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                            .optString("reports").contains("moodreport");
                } catch (Exception notYet) {
                    return false;
                }
            }));
            // A second page is built by post(), so the count shown comes from the server and not
            // from state left on the first page.
            assertNotNull("the post, opened again, shows it taken", Ui.awaitText(post(), "1 hugs"));
        }
    }

    @Test
    public void profilesMoodOpensItsCardWhosePraiseIsKept() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/home-mood-profile.json");
        // One user, U1, holding a mood record whose punchId M1 is the key later looked for under
        // praise.
        Files.write(data.toPath(), ("{\"seq\": 1, \"users\": {\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"seq\": 1,"
                + " \"punchMoodRecord\": {\"punchId\": \"M1\", \"moodName\": \"Calm\", \"moodIcon\": \"http://127.0.0.1/f/calm.png\","
                + " \"expireTime\": 4102444800000}}}}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            AccountManager.INSTANCE.update(new AccountData("writer@example.com", "token", "writer@example.com",
                    "", "", "", "", "", "", null));
            // Opens the profile of U1 by its deep link.
            Activity page = Ui.open("ntescommunity://nc/profile?id=U1", SingleFragmentActivity.class);
            assertNotNull("the bubble shows the mood", Ui.awaitText(page, "Calm"));
            // The same view id as the home entry, here on the profile's bubble.
            Ui.tap(page.findViewById(ViewIds.punch_mood_container));
            // The card is a dialog, so it is reached through the latest dialog's window and not
            // the activity's.
            View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull("the card names its user", Ui.findText(card, "catlover"));
            Ui.tap(card.findViewById(app.R.id.punchMoodBottomPraise));
            assertTrue("the server keeps the praise", Ui.await(() -> {
                try {
                    // getJSONObject throws while praise is still missing, and that is caught as
                    // not yet; the praise is found by the record's punchId.
                    return new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                            .getJSONObject("praise").has("M1");
                } catch (Exception notYet) {
                    return false;
                }
            }));
            TextView count = card.findViewById(app.R.id.punchMoodBottomPraiseCount);
            // contentEquals compares against the CharSequence the TextView holds, without turning
            // it into a String first.
            assertTrue("the card counts it", Ui.await(() -> "1".contentEquals(count.getText())));
        }
    }

    /**
     * Each call builds a new activity showing the reader page for P2, with the flag set to true
     * and no options.
     */
    private static Activity post() {
        Intent intent = AppRouter.createReaderDetailIntentWithOptions(RuntimeEnvironment.getApplication(), "P2", true, null);
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
    }

    /**
     * Writes each extra as key=value; and recurses into nested bundles, so for example a nested
     * bundle holding a=1 under key n comes out as "n=a=1;;".
     */
    private static String text(Bundle bundle) {
        StringBuilder all = new StringBuilder();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            all.append(key).append('=').append(value instanceof Bundle ? text((Bundle) value) : String.valueOf(value)).append(';');
        }
        return all.toString();
    }
}
