/*
 * Seeds one hive with two honor tabs and opens its honor page from the fragment's own intent
 * factory, with no deep link. The page should show the hive's name and one tab label for each
 * seeded tab.
 */
package com.netease.community.biz.hive.honor;

import android.app.Activity;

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

import static org.junit.Assert.assertNotNull;

/** A hive's honor page, as the hive intro's view-all opens it: the hive's name over a tab for each of its honor tabs. */
@RunWith(RobolectricTestRunner.class)
public class HiveHonorTabFragmentTest {

    /**
     * Each honor tab pairs the label shown on screen (name) with a kind (type); only the labels
     * are checked.
     */
    private static final String DATA = "{\"seq\": 1, \"hives\": {\"H1\": {\"hiveCode\": \"H1\", \"name\": \"Cat hive\", \"members\": [],"
            + " \"honorTabs\": [{\"name\": \"Stars\", \"type\": \"star\"}, {\"name\": \"Helpers\", \"type\": \"help\"}], \"seq\": 1}}}";

    @Test
    public void honorPageShowsItsTabs() throws Exception {
        // Paused frames keep the page still until the helpers advance the clock.
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/hive-honor-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/hive-honor-data.json")) {
            // setup() drives the activity through create, start and resume so that the fragment
            // attaches; the null final argument is passed exactly as given.
            Activity page = Robolectric.buildActivity(SingleFragmentActivity.class,
                    HiveHonorTabFragment.Companion.createIntent(RuntimeEnvironment.getApplication(), "H1", null)).setup().get();
            // The name is awaited because it comes from the server; the tab labels are then
            // checked once, without waiting.
            assertNotNull("the hive's name shows", Ui.awaitText(page, "Cat hive"));
            assertNotNull("its tabs", Ui.findText(page.getWindow().getDecorView(), "Stars"));
            assertNotNull(Ui.findText(page.getWindow().getDecorView(), "Helpers"));
        }
    }
}
