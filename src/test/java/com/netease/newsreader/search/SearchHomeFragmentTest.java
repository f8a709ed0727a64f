/*
 * Checks search started from a deep link. The test writes a data file with two users, catlover and
 * doglover, starts LocalServer on it and opens the search link with word=cat. It waits for a
 * result tab label, switches the ViewPager to page 1, and expects catlover to be listed and
 * doglover not. It then clicks the first visible UserItemView and checks that the started intent
 * names U1 in its extras or its data.
 */
package com.netease.newsreader.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.netease.community.user.UserItemView;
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
import static start.Ui.await;

/** A search link's word is searched on the server: its result tabs show, the users tab lists the match, a tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchHomeFragmentTest {

    /**
     * Only catlover's nick contains "cat", so the search should match U1 alone.
     */
    private static final String DATA = "{\"seq\": 2, \"users\": {"
            + "\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1},"
            + " \"U2\": {\"userId\": \"U2\", \"nick\": \"doglover\", \"head\": \"\", \"seq\": 2}}}";

    /**
     * Depth-first search for the first view that is an instance of type and, when text isn't null,
     * is a TextView whose text equals text exactly. With a null text, any view of the type
     * matches. Any view that isn't VISIBLE is skipped together with its whole subtree.
     */
    private static View find(View v, Class<?> type, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v) && (text == null || v instanceof TextView && ((TextView) v).getText().toString().equals(text))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The result of await is ignored and the tree is searched again. If the wait times out this
     * returns null, and the caller's assertNotNull then fails.
     */
    private static View waitFor(View root, Class<?> type, String text) throws InterruptedException {
        await(() -> find(root, type, text) != null);
        return find(root, type, text);
    }

    @Test
    public void searchShowsResultTabsAndTheMatchingUserWhoOpens() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/search-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/search-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/search?word=cat", SingleFragmentActivity.class);
            View root = activity.getWindow().getDecorView();

            assertNotNull("the server's result tabs show", waitFor(root, TextView.class, "用户"));
            ((ViewPager) root.findViewById(ViewIds.viewPager)).setCurrentItem(1);
            assertNotNull("the users tab lists the matching user", waitFor(root, TextView.class, "catlover"));
            // Checked once, without waiting, because catlover has already appeared, so the list
            // has loaded.
            assertTrue("only the match is listed", find(root, TextView.class, "doglover") == null);

            View user = waitFor(root, UserItemView.class, null);
            // Earlier starts are cleared so that the intent read after the click comes from this
            // tap.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            user.performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("tapping the user opens a page", opened);
            // String.valueOf prints the bundle's contents, so "U1" may be found either in the
            // extras or in the data Uri.
            assertTrue("the page is the user's: " + opened, String.valueOf(opened.getExtras()).contains("U1")
                    || String.valueOf(opened.getData()).contains("U1"));
        }
    }
}
