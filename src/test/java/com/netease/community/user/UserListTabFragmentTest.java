package com.netease.community.user;

import android.app.Activity;
import android.content.Intent;

import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A user's follow list shows the people that user follows. */
@RunWith(RobolectricTestRunner.class)
public class UserListTabFragmentTest {

    private static final String DATA = "{\"seq\": 3, \"users\": {"
            + "\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1},"
            + "\"U2\": {\"userId\": \"U2\", \"nick\": \"roofwalker\", \"head\": \"\", \"seq\": 2},"
            + "\"U3\": {\"userId\": \"U3\", \"nick\": \"dogfan\", \"head\": \"\", \"seq\": 3}},"
            + " \"follows\": {\"U1\": [\"U2\"], \"U3\": [\"U1\"]}}";

    @Test
    public void followListShowsWhoTheUserFollows() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/follow-list-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/follow-list-test-data.json")) {
            // What a profile's follow count opens
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            AppRouter.openFollowList(from, "U1", false, false);
            Intent started = shadowOf(from).getNextStartedActivity();
            Activity activity = Robolectric.buildActivity(SingleFragmentActivity.class, started).setup().get();
            assertNotNull("the followed user shows", Ui.awaitText(activity, "roofwalker"));
        }
    }
}
