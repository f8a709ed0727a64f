/*
 * Robolectric tests that pick a mood on the publish page against a local server seeded with one
 * mood. They check that the published post carries the mood's id and that the preview page shows
 * its text. Both tests share pickCalm, which opens the mood dialog, waits for the mood to be
 * listed, taps it and confirms. The first test runs through PublishPostTest.publishWith; the
 * second starts the server itself and builds the preview from the intent the page starts.
 */
package com.netease.community.modules.publishnew;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.community.modules.publishnew.fragment.PublishNewFragment;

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
import static org.robolectric.Shadows.shadowOf;

/** The publish page's mood button opens the server's moods; the one chosen goes with the post, and the preview shows its card. */
@RunWith(RobolectricTestRunner.class)
public class PublishMoodTest {

    /**
     * This is a JSON fragment, not a whole object: both tests wrap it in braces after "seq": 2, so
     * it must carry no leading or trailing comma. Its one entry's moodName is what pickCalm taps,
     * and its moodText is what the preview test waits for.
     */
    private static final String MOODS = "\"config\": {\"homepage\": {\"dataList\": [{\"moodId\": \"m1\", \"moodName\": \"Calm\","
            + " \"moodText\": \"Feeling calm\", \"actionName\": \"Hug\", \"dayColor\": \"#FFE0B2\"}]}}";

    @Test
    public void pickedMoodGoesWithThePost() throws Exception {
        String mood = PublishPostTest.publishWith(MOODS, PublishMoodTest::pickCalm)
                .getAsJsonObject("moodInfo").get("moodId").getAsString();
        assertEquals("m1", mood);
    }

    @Test
    public void previewShowsThePickedMood() throws Exception {
        File file = File.createTempFile("publish", ".json");
        Files.write(file.toPath(), ("{\"seq\": 2, " + MOODS + "}").getBytes(StandardCharsets.UTF_8));
        // try-with-resources stops the server when the test ends, even after a failed assertion.
        try (LocalServer server = LocalServer.start("--data", file.getPath())) {
            Activity page = PublishPostTest.openWithPhotoAndText();
            pickCalm(page);
            // The preview control (shown with nearby places, which the page asks for once located) takes the click
            for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
                if (f instanceof PublishNewFragment) ((PublishNewFragment) f).getBinding().llLocationPanel.performClick();
            }
            // Robolectric records the started activity instead of launching it, so the test builds
            // the preview page from the recorded intent.
            Intent started = shadowOf(page).getNextStartedActivity();
            Activity shown = Robolectric.buildActivity(PublishPostTest.classOf(started), started).setup().get();
            assertNotNull("the preview shows the mood's card", Ui.awaitText(shown, "Feeling calm"));
            page.finish(); // left unpublished: a later publish page may open
        }
    }

    private static void pickCalm(Activity page) throws Exception {
        page.findViewById(ViewIds.bizPublishAddMood).performClick();
        // Lets the mood dialog show before it is read as the latest dialog.
        Ui.idle(500);
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog may show before its moods arrive, so this waits for "Calm" instead of looking
        // once.
        Ui.await(() -> Ui.findText(panel, "Calm") != null);
        PublishPostTest.tap(Ui.findText(panel, "Calm"));
        // Confirms with the page's own sure text, so the match follows the app's resources rather
        // than a fixed string.
        PublishPostTest.tap(Ui.findText(panel, page.getString(ResourceIds.sure_text)));
    }
}
