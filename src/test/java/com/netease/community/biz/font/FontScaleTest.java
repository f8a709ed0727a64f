/*
 * Reaches the font size page the way a user would. A settings deep link goes through
 * NTESSchemeActivity, then display settings, then the font item. Each hop is rebuilt by
 * openStartedScreen from the started intents. The test checks that following the system size is on
 * by default with the selector disabled, and that turning it off enables the selector and is kept
 * by FontManager.
 */
package com.netease.community.biz.font;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.netease.community.biz.push.newpush.NTESSchemeActivity;
import com.netease.community.view.switchbtn.SwitchButton;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.res.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The font size page, reached from the settings page: leaving the system's size for the app's own. */
@RunWith(RobolectricTestRunner.class)
public class FontScaleTest {

    /**
     * Two seconds of looper time lets each screen's posted work and clicks finish before the next
     * step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Drains every started intent and keeps the last one for SingleFragmentActivity, skipping the
     * others. Starts left over from an earlier hop are therefore not built.
     */
    private static Activity openStartedScreen() {
        Intent screen = null;
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
             next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (next.getComponent() != null
                    && SingleFragmentActivity.class.getName().equals(next.getComponent().getClassName())) {
                screen = next;
            }
        }
        assertNotNull("a screen is started", screen);
        Activity activity = Robolectric.buildActivity(SingleFragmentActivity.class, screen).setup().get();
        idle();
        return activity;
    }

    @Test
    public void leavingTheSystemSizeEnablesTheSelector() {
        ShadowChoreographer.setPaused(true);
        // Setting the package keeps the link inside the app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ntescommunity://nc/appsettings"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The scheme activity turns the link into the settings screen's start, which the next call
        // builds.
        Robolectric.buildActivity(NTESSchemeActivity.class, link).setup();
        idle();
        openStartedScreen().findViewById(ViewIds.setting_item_setting_interface_display).performClick();
        idle();
        openStartedScreen().findViewById(ViewIds.setting_item_setting_font).performClick();
        idle();
        Activity fontPage = openStartedScreen();

        SwitchButton followSystem = fontPage.findViewById(ViewIds.fontChangeSystemSwitchBt);
        TextView subtitle = fontPage.findViewById(ViewIds.fontSettingSubTitle);
        // A fresh install follows the system size, so the switch starts on.
        assertTrue("a new user follows the system's size", followSystem.isChecked());
        assertEquals("Font setting sub title follow sys", subtitle.getText().toString());
        // The selector stays disabled while the system size is followed.
        assertFalse(fontPage.findViewById(ViewIds.fontSelector).isEnabled());

        // The row is clicked rather than the switch itself.
        fontPage.findViewById(ViewIds.fontChangeSystem).performClick();
        idle();

        assertFalse(followSystem.isChecked());
        assertEquals("Font setting sub title follow custom", subtitle.getText().toString());
        assertTrue(fontPage.findViewById(ViewIds.fontSelector).isEnabled());
        // FontManager's state shows that the choice was kept, beyond the views.
        assertFalse("the choice is kept", FontManager.getInstance().isFollowingSystem());
    }
}
