package com.netease.community.biz.home;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import start.LocalServer;

import static org.junit.Assert.assertNotNull;
import static start.Ui.awaitText;
import static start.Ui.open;

/** The home tab's discover feed: a post on the server shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private static final String TEXT = "Morning walk by the lake";

    @Test
    public void homeTabShowsPostsFromTheServer() throws Exception {
        // Loading skeletons pulse forever: frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            server.publish("guest", TEXT);
            Activity home = open("ntescommunity://nc/newRoot?tab=home", MainActivity.class);
            assertNotNull("the discover feed shows the post", awaitText(home, TEXT));
        }
    }
}
