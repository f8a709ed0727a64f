package com.netease.community.modules.publishnew;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.Ui;

import static org.junit.Assert.assertEquals;

/** The publish page's mood button opens the server's moods; the one chosen goes with the post. */
@RunWith(RobolectricTestRunner.class)
public class PublishMoodTest {

    @Test
    public void pickedMoodGoesWithThePost() throws Exception {
        String mood = PublishPostTest.publishWith("\"config\": {\"homepage\": {\"dataList\": [{\"moodId\": \"m1\", \"moodName\": \"Calm\"}]}}", page -> {
            page.findViewById(ViewIds.bizPublishAddMood).performClick();
            Ui.idle(500);
            View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            Ui.await(() -> Ui.findText(panel, "Calm") != null);
            PublishPostTest.tap(Ui.findText(panel, "Calm"));
            PublishPostTest.tap(Ui.findText(panel, page.getString(ResourceIds.sure_text)));
        }).getAsJsonObject("moodInfo").get("moodId").getAsString();
        assertEquals("m1", mood);
    }
}
