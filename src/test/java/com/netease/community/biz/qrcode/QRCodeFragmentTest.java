/*
 * Drives the qrcode page under Robolectric against a local server. The test opens the page by its
 * route and finds the QRCodeFragment among the activity's fragments. It then feeds that fragment a
 * decoded QR result that carries the new-fans route. Finally it checks that the page finishes and
 * that the next started activity names the new-fans fragment.
 */
package com.netease.community.biz.qrcode;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.netease.community.user.UserListNewFansFragment;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A code read on the qrcode page is resolved by the server and its link is opened. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeFragmentTest {

    @Test
    public void scannedLinkIsOpened() throws Exception {
        // Pausing the choreographer stops frames from running on their own, so the page only moves
        // forward when the test advances the clock.
        ShadowChoreographer.setPaused(true);
        // Try-with-resources closes the server after the assertions run, even when one of them
        // fails.
        try (LocalServer server = LocalServer.start()) {
            FragmentActivity page = (FragmentActivity) Ui.open("ntescommunity://nc/qrcode", SingleFragmentActivity.class);
            QRCodeFragment scanner = null;
            for (Object f : page.getSupportFragmentManager().getFragments()) {
                // If no QRCodeFragment is attached, scanner stays null and the handleDecode call
                // below throws NullPointerException.
                if (f instanceof QRCodeFragment) scanner = (QRCodeFragment) f;
            }
            // What the camera's decode thread hands over when it reads a code
            scanner.handleDecode(new Result("ntescommunity://nc/newFans", null, null, BarcodeFormat.QR_CODE), null, 0f);
            assertTrue("the page closes once the code is opened", Ui.await(page::isFinishing));
            // Robolectric records started intents instead of launching them, and
            // getNextStartedActivity takes the oldest one off that queue.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(UserListNewFansFragment.class.getName(), opened.getStringExtra("fragment_name"));
        }
    }
}
