/*
 * Reaches setting screens the way a link does. Each test feeds an ntescommunity link to the scheme
 * activity and then builds whatever screen it started, since Robolectric only records started
 * activities. From there the tests tap rows and check titles, the network switch's stored value,
 * the about page's version, and the log-out dialog's two buttons. The last test checks the intent
 * for the system's app details page. After each step, idle advances the main looper by two seconds
 * so pages, dialogs and intents are in place before the next check.
 */
package com.netease.community.biz.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.res.ResourceIds;
import app.sysinfo.SystemUtils;
import app.res.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page that the appsettings link opens, its network page, and a switch there; the about page; the account page's log-out; the systemsettings link. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    /**
     * Runs all main-looper work that falls due within the next two seconds of fake time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The last settings screen that was started, as the system would show it. */
    private static Activity openStartedSettingScreen() {
        // Drains the whole queue of started intents and keeps the last one aimed at
        // SingleFragmentActivity. Any others are discarded, and the next call sees only screens
        // started after this one.
        Intent screen = null;
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
             next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (next.getComponent() != null
                    && SingleFragmentActivity.class.getName().equals(next.getComponent().getClassName())) {
                screen = next;
            }
        }
        assertNotNull("a settings screen is started", screen);
        // Builds the screen from that intent and takes it through setup, then idles so its list is
        // laid out.
        Activity activity = Robolectric.buildActivity(SingleFragmentActivity.class, screen).setup().get();
        idle();
        return activity;
    }

    @Test
    public void networkSwitchChangesWhatItSaysAndWhatIsStored() {
        ShadowChoreographer.setPaused(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ntescommunity://nc/appsettings"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Setting up the scheme activity handles the link, which starts the settings screen as a
        // further intent.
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
        // The network switch is the list's first row. It starts off on screen and in the stored
        // config, and the row's content description carries the "已关闭" text.
        View row = list.getChildAt(0);
        SwitchButton switcher = row.findViewById(ViewIds.switch_button);
        assertFalse(switcher.isChecked());
        assertFalse(CommonConfigDefault.isMobileNetworkTransferEnabled());
        assertTrue(row.getContentDescription().toString().contains("已关闭"));

        row.performClick();
        idle();

        // The row is read from the list again after idling. The switch, the "已打开" description and
        // the stored value must now all read on.
        View shown = list.getChildAt(0);
        assertTrue(((SwitchButton) shown.findViewById(ViewIds.switch_button)).isChecked());
        assertTrue(shown.getContentDescription().toString().contains("已打开"));
        assertTrue("the choice is stored", CommonConfigDefault.isMobileNetworkTransferEnabled());
    }

    @Test
    public void aboutPageShowsTheVersionAndItsRows() {
        ShadowChoreographer.setPaused(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ntescommunity://nc/appsettings"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(NTESSchemeActivity.class, link).setup();
        idle();
        Activity settings = openStartedSettingScreen();
        RecyclerView list = settings.findViewById(ViewIds.recycler_view);
        // The about item sits at the end of the list, so the list is scrolled to the last position
        // before findViewById can reach it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        settings.findViewById(ViewIds.setting_item_setting_about).performClick();
        idle();

        Activity about = openStartedSettingScreen();
        TextView version = about.findViewById(ViewIds.version_info);
        // The version line must start with the versionnum string formatted with the app's version
        // name.
        assertTrue(version.getText().toString().startsWith(about.getString(ResourceIds.versionnum, SystemUtils.getAppVersionName())));
        RecyclerView rows = about.findViewById(ViewIds.bottom_container);
        assertTrue("the about rows are listed", rows.getAdapter().getItemCount() > 0);
    }

    @Test
    public void logOutRowAsksFirstAndItsButtonsAct() {
        ShadowChoreographer.setPaused(true);
        // Log-out is only listed for a signed-in account, so one is set and marked as logged in
        // first.
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ntescommunity://nc/accountSetting"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(NTESSchemeActivity.class, link).setup();
        idle();
        Activity accountPage = openStartedSettingScreen();
        View logout = accountPage.findViewById(ViewIds.setting_item_account_logout);
        assertNotNull("the account page lists its log-out row", logout);

        // The first tap shows a dialog titled with the log-out hint; cancel must dismiss it and
        // leave the login untouched.
        logout.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(accountPage.getString(ResourceIds.biz_setting_logout_hint),
                ((TextView) dialog.findViewById(ViewIds.dialog_title)).getText().toString());
        dialog.findViewById(ViewIds.cancel).performClick();
        idle();
        assertFalse("cancel closes the dialog", dialog.isShowing());
        assertTrue("and keeps the user logged in", AccountManager.INSTANCE.isLogin2());

        // The second tap opens a new dialog, so the latest dialog is fetched again before its
        // confirm button is checked and pressed.
        logout.performClick();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        TextView confirm = dialog.findViewById(ViewIds.ok);
        assertEquals(accountPage.getString(ResourceIds.biz_setting_logout_positive_button_text), confirm.getText().toString());
        confirm.performClick();
        idle();
        assertFalse("confirming logs out", AccountManager.INSTANCE.isLogin2());
        // Confirming must start the login page with FLAG_ACTIVITY_CLEAR_TASK set, which makes the
        // masked flags non-zero.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("and opens the login page", next);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void systemSettingsLinkOpensTheSystemPageOfThisApp() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ntescommunity://nc/systemsettings"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(NTESSchemeActivity.class, link).setup();
        idle();
        // The link must start the system's application details page, with a package: URI naming
        // this app.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), started.getDataString());
    }
}
