package com.netease.community.modules.publishnew;

import android.app.Activity;

import com.netease.community.biz.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;

/** Off the home tab (whose status bar shows publishing), the result notifier tells of a published post with a toast. */
@RunWith(RobolectricTestRunner.class)
public class PublishResultTest {

    @Test
    public void successIsToldOffTheHomeTab() throws Exception {
        try (LocalServer server = LocalServer.start()) {
            Activity page = PublishPostTest.openWithPhotoAndText();
            page.findViewById(ViewIds.biz_publish_btn).performClick();
            Activity mine = Ui.open("ntescommunity://nc/newRoot?tab=user", MainActivity.class);
            assertNotNull("the success toast shows", Ui.awaitText(mine, mine.getString(ResourceIds.biz_toast_right_comment_detail)));
        }
    }
}
