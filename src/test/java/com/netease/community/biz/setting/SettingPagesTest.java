package com.netease.community.biz.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.push.newpush.NTESSchemeActivity;
import com.netease.community.view.switchbtn.SwitchButton;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;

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

/** The settings page that the appsettings link opens, its network page, and a switch there; the systemsettings link. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The last settings screen that was started, as the system would show it. */
    private static Activity openStartedSettingScreen() {
        Intent screen = null;
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
             next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (next.getComponent() != null
                    && SingleFragmentActivity.class.getName().equals(next.getComponent().getClassName())) {
                screen = next;
            }
        }
        assertNotNull("a settings screen is started", screen);
        Activity activity = Robolectric.buildActivity(SingleFragmentActivity.class, screen).setup().get();
        idle();
        return activity;
    }

    @Test
    public void networkSwitchChangesWhatItSaysAndWhatIsStored() {
        ShadowChoreographer.setPaused(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ntescommunity://nc/appsettings"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(NTESSchemeActivity.class, link).setup();
        idle();

        Activity settings = openStartedSettingScreen();
        View network = settings.findViewById(ViewIds.setting_item_setting_network);
        assertNotNull("the settings page lists its items", network);
        assertEquals("Setting network", ((TextView) network.findViewById(ViewIds.tv_title)).getText().toString());
        network.performClick();
        idle();

        Activity networkPage = openStartedSettingScreen();
        RecyclerView list = networkPage.findViewById(ViewIds.recycler_view);
        View row = list.getChildAt(0);
        SwitchButton switcher = row.findViewById(ViewIds.switch_button);
        assertFalse(switcher.isChecked());
        assertFalse(CommonConfigDefault.isMobileNetworkTransferEnabled());
        assertTrue(row.getContentDescription().toString().contains("已关闭"));

        row.performClick();
        idle();

        View shown = list.getChildAt(0);
        assertTrue(((SwitchButton) shown.findViewById(ViewIds.switch_button)).isChecked());
        assertTrue(shown.getContentDescription().toString().contains("已打开"));
        assertTrue("the choice is stored", CommonConfigDefault.isMobileNetworkTransferEnabled());
    }

    @Test
    public void systemSettingsLinkOpensTheSystemPageOfThisApp() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ntescommunity://nc/systemsettings"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(NTESSchemeActivity.class, link).setup();
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), started.getDataString());
    }
}
