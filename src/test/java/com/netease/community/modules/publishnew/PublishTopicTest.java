package com.netease.community.modules.publishnew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A recommended topic tapped under the text of the publish page goes into the post as its tag. */
@RunWith(RobolectricTestRunner.class)
public class PublishTopicTest {

    @Test
    public void pickedTopicGoesIntoThePost() throws Exception {
        String post = PublishPostTest.publishWith("\"topics\": {\"T1\": {\"topicId\": \"T1\", \"title\": \"Roof cats\", \"seq\": 1}}",
                page -> PublishPostTest.tap(start.Ui.awaitText(page, "Roof cats"))).get("viewpoint").getAsString();
        assertEquals("Morning walk by the lake#Roof cats", post);
    }
}
