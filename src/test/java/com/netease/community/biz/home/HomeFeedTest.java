/*
 * Starts the local server without a data file, publishes posts to it, and opens the home screen's
 * discover feed. One test waits for a single post to appear. The other publishes two pages' worth
 * of posts, scrolls to the end until the oldest one loads, then taps the already selected tab so
 * the feed loads a post published after the first load.
 */
package com.netease.community.biz.home;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.R;
import start.LocalServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.Ui.await;
import static start.Ui.awaitText;
import static start.Ui.findText;
import static start.Ui.open;

/** The home tab's discover feed: a post on the server shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * The post's text, which is both published and searched for.
     */
    private static final String TEXT = "Morning walk by the lake";

    @Test
    public void homeTabShowsPostsFromTheServer() throws Exception {
        // Loading skeletons pulse forever: frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        // No --data argument, so the only posts are the ones this test publishes.
        try (LocalServer server = LocalServer.start()) {
            server.publish("guest", TEXT);
            Activity home = open("ntescommunity://nc/newRoot?tab=home", MainActivity.class);
            assertNotNull("the discover feed shows the post", awaitText(home, TEXT));
        }
    }

    @Test
    public void scrollingDownLoadsMoreAndTappingTheTabAgainRefreshes() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            // The closing period keeps each text unique even as a substring: "post 1." does not
            // occur inside "post 10." to "post 19.".
            for (int i = 1; i <= 25; i++) server.publish("bob", "post " + i + ".");
            Activity home = open("ntescommunity://nc/newRoot?tab=home", MainActivity.class);
            // The last post published is awaited as part of the first load; "post 1." is expected
            // only after scrolling further.
            View list = awaitText(home, "post 25.");
            while (!(list instanceof RecyclerView)) list = (View) list.getParent();
            RecyclerView feed = (RecyclerView) list;
            assertTrue("the second page shows at the end", await(() -> {
                // Each poll scrolls far past the end, so new items added by a load-more are
                // scrolled through in turn until "post 1." is bound.
                feed.scrollBy(0, 10000);
                return findText(feed, "post 1.") != null;
            }));

            // Published after the first load, so it can appear only through a refresh.
            server.publish("bob", "a fresh post");
            View tab = findText(home.getWindow().getDecorView(), home.getString(R.string.column_discover));
            while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();  // the tab around its title
            // The discover tab is already selected, so this click is the re-tap that should
            // refresh the feed.
            tab.performClick();
            assertNotNull("tapping the shown tab again loads the new post", awaitText(home, "a fresh post"));
        }
    }
}
