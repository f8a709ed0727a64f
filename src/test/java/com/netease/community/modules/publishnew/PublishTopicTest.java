package com.netease.community.modules.publishnew;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A recommended topic tapped under the text of the publish page goes into the post as its tag. */
@RunWith(RobolectricTestRunner.class)
public class PublishTopicTest {

    @Test
    public void pickedTopicGoesIntoThePost() throws Exception {
        String post = PublishPostTest.publishWith("\"topics\": {\"T1\": {\"topicId\": \"T1\", \"title\": \"Roof cats\", \"seq\": 1}}",
                page -> PublishPostTest.tap(start.Ui.awaitText(page, "Roof cats"))).get("viewpoint").getAsString();
        assertEquals("Morning walk by the lake#Roof cats", post);
    }

    /** A # typed at the end of the text opens the topic panel, which shows the server's topic. */
    @Test
    public void typedHashOpensTheTopicPanel() throws Exception {
        PublishPostTest.publishWith("\"topics\": {\"T1\": {\"topicId\": \"T1\", \"title\": \"Roof cats\", \"seq\": 1}}", page -> {
            EditText text = page.findViewById(app.res.ViewIds.publishContentEdit);
            text.setSelection(text.length());
            text.getText().insert(text.length(), "#");
            View list = page.findViewById(app.res.ViewIds.searchList);
            assertTrue("the topic panel shows the topic", start.Ui.await(() -> list.getHeight() > 50 && start.Ui.named(list, "Roof cats", 1) != null));
        });
    }
}
