/*
 * Opens the page link with the local server running and checks three things in order. The
 * single-fragment screen must host an NtesRNFragment, and RNHostManager must have no fatal flag.
 * Then, polling started activities, one must carry fragment arguments that name update/index.html,
 * and no toast may have been shown along the way.
 */
package com.netease.community.multiplatform.rn;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page link opens the React Native page; a module the server lists no bundle for sends the user to the update page. */
@RunWith(RobolectricTestRunner.class)
public class RNPageTest {

    @Test
    public void pageLinkOpensTheRnPageWithoutAnError() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            Activity page = Ui.open("ntescommunity://nc/page?id=LongText", SingleFragmentActivity.class);
            assertTrue(((FragmentActivity) page).getSupportFragmentManager().getFragments().get(0) instanceof NtesRNFragment);
            assertFalse("the RN setup came up at app start", RNHostManager.INSTANCE.getRnFatal());
            // A one-slot array lets the lambda keep the matching intent, since each
            // getNextStartedActivity call takes one intent off the queue and other screens may
            // start first.
            Intent[] next = new Intent[1];
            assertTrue("the update page opens", Ui.await(() -> {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i != null && String.valueOf(i.getBundleExtra("fragment_argu")).contains("update/index.html")) next[0] = i;
                return next[0] != null;
            }));
            assertNull("no error toast", ShadowToast.getLatestToast());
        }
    }
}
