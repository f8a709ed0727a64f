/*
 * Follows the nc/publish link through the scheme activity while the home screen is paused, then
 * checks on resume what the link did. It expects the publish panel to be shown over home rather
 * than a new activity started, and the link's topicName to have become the new post's topic. Home
 * is paused before the scheme activity runs and resumed only after that activity is destroyed.
 */
package com.netease.community.modules.publishnew.router;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.netease.community.biz.home.MainActivity;
import com.netease.community.biz.push.newpush.NTESSchemeActivity;
import com.netease.community.modules.publishnew.PublishFlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.res.ViewIds;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The nc/publish link opens the publish panel over the home screen (nothing is started for it), with the link's topic on the new post. */
@RunWith(RobolectricTestRunner.class)
public class PublishLinkTest {

    @Test
    public void publishLinkOpensThePanelWithItsTopic() {
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.idle(1000);
        // Intents started while home was setting up are dropped, so the null check below sees only
        // what the link starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("ntescommunity://nc/publish?topicName=Lake"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        home.pause();
        Robolectric.buildActivity(NTESSchemeActivity.class, view).setup().pause().stop().destroy();
        assertNull("nothing is started for the link", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        home.resume();
        Ui.idle(1000);

        // The panel is the latest dialog Robolectric saw; the scheme activity started nothing, so
        // the resumed home must have shown it.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertNotNull("the panel shows its photo button", panel.findViewById(ViewIds.fromPhoto));
        // topicName=Lake from the link is expected as the topic's title in the shared
        // PublishFlowManager data.
        assertEquals("Lake", PublishFlowManager.getInstance().getPublishData().getTopicBean().getTitle());
    }
}
