package com.netease.community.biz.reader.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.community.biz.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import start.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static start.Ui.awaitText;
import static start.Ui.findText;
import static start.Ui.open;

/** A post tapped in the home feed opens its detail page, which shows the post's text and author. */
@RunWith(RobolectricTestRunner.class)
public class ReaderDetailTest {

    private static final String TEXT = "Morning walk by the lake";

    @Test
    public void tappedPostShowsItsTextAndAuthor() throws Exception {
        // Loading skeletons pulse forever: frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            server.publish("lakewalker@example.com", TEXT);
            Activity home = open("ntescommunity://nc/newRoot?tab=home", MainActivity.class);
            View card = awaitText(home, TEXT);
            assertNotNull("the feed shows the post", card);
            while (!card.hasOnClickListeners()) card = (View) card.getParent();
            card.performClick();

            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the tap opens a page", open);
            assertEquals(ReaderDetailFragment.class.getName(), open.getStringExtra("fragment_name"));
            Activity detail = Robolectric.buildActivity(
                    Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            TextView text = awaitText(detail, TEXT);
            assertNotNull("the detail page shows the post's text", text);
            assertNotNull("the detail page shows its author", findText(detail.getWindow().getDecorView(), "lakewalker"));
        }
    }
}
