/*
 * Opens the notification and privacy settings pages against a local server whose state lives in
 * one JSON file, taps their rows, and checks both the redrawn switch and what the server recorded.
 * Before each test a fixed account is signed in and the file is deleted, so the server starts from
 * its own defaults. The helpers read that file back: server parses it whole, and
 * lastPushRegistration finds the newest push registration in it. The row helper scrolls a page's
 * list to the row with a given title. The last test reads the follow-push switch through the app's
 * preference content provider rather than from the page.
 */
package com.netease.community.biz.setting;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.view.switchbtn.SwitchButton;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ViewIds;
import push2.PushPermissions;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A switch on the notification and on the privacy settings page: what it shows, and what the server is sent; the privacy page's black list row opens the black list, whose search button shows its search box and cancel closes it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPrivacySettingsTest {

    /**
     * Written by the server and read back by the helpers below; absent until the server first
     * writes it.
     */
    private final File data = new File("target/settings-test-server.json");

    @Before
    public void signIn() {
        ShadowChoreographer.setPaused(true);
        // Removing the previous test's file keeps its switches and reports out of this one.
        data.delete();
        // The pages under test need a signed-in user, so the account is set and then marked as
        // logged in.
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
    }

    /**
     * Throws while the file is missing or half written; each wait below catches that and treats it
     * as "not yet".
     */
    private JSONObject server() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
    }

    /** The push registration that the server last received. */
    private JSONObject lastPushRegistration() throws Exception {
        // Walks from the end so the newest registration wins. It returns null when no registration
        // was sent, and getJSONArray throws when the file has no reports key yet.
        JSONArray reports = server().getJSONArray("reports");
        for (int i = reports.length() - 1; i >= 0; i--) {
            if ("pushregister".equals(reports.getJSONObject(i).getString("key"))) {
                return reports.getJSONObject(i).getJSONObject("params");
            }
        }
        return null;
    }

    /** Scrolls the settings list until the row titled title shows, and gives that row. */
    private static View row(Activity page, String title) {
        RecyclerView list = page.findViewById(ViewIds.recycler_view);
        View text = Ui.findText(list, title);
        // Rows exist only while on screen. The loop therefore scrolls to each adapter position in
        // turn, idling 100 ms for layout, until the title appears or the positions run out.
        for (int i = 0; text == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Ui.idle(100);
            text = Ui.findText(list, title);
        }
        View row = text;
        // Climbs from the matched text to the ancestor that is a direct child of the list, which
        // is the whole row, so clicks and findViewById act on the row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void followPushSwitchIsShownAndSentWithThePushRegistration() throws Exception {
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = Ui.open("ntescommunity://nc/notificationSetting", SingleFragmentActivity.class);
            View row = row(page, "Setting notification follower");
            SwitchButton switcher = row.findViewById(ViewIds.switch_button);
            // The follow push switch starts on.
            assertTrue(switcher.isChecked());

            row.performClick();
            // Parse failures are swallowed so the wait keeps polling until a push registration has
            // been written.
            assertTrue("the server is sent the switch", Ui.await(() -> {
                try {
                    return data.exists() && lastPushRegistration() != null;
                } catch (Exception notYet) {
                    return false;
                }
            }));
            // Turning the switch off must send attenSwitch 0. The row is looked up again after the
            // change, and the local push permission check for 3 must also report off.
            assertEquals(0, lastPushRegistration().getInt("attenSwitch"));
            assertFalse(((SwitchButton) row(page, "Setting notification follower").findViewById(ViewIds.switch_button)).isChecked());
            assertFalse(PushPermissions.isPermissionEnabled(3));
        }
    }

    @Test
    public void commentIpSwitchIsShownAndKeptOnTheServersProfile() throws Exception {
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = Ui.open("ntescommunity://nc/privacySetting", SingleFragmentActivity.class);
            View row = row(page, "展示发评论时的IP属地");
            SwitchButton switcher = row.findViewById(ViewIds.switch_button);
            // This privacy switch starts off. One tap must reach the server's stored users as
            // commentIpSwitch 1, and then the local profile.
            assertFalse(switcher.isChecked());

            row.performClick();
            assertTrue("the server keeps the switch", Ui.await(() -> {
                try {
                    return data.exists() && server().getJSONObject("users").toString().contains("\"commentIpSwitch\":1");
                } catch (Exception notYet) {
                    return false;
                }
            }));
            // The profile's value is awaited rather than read at once.
            assertTrue(Ui.await(() -> Integer.valueOf(1).equals(ProfileManager.INSTANCE.getData().getCommentIpSwitch())));
            assertTrue(((SwitchButton) row(page, "展示发评论时的IP属地").findViewById(ViewIds.switch_button)).isChecked());
        }
    }

    @Test
    public void turningRecommendationOffIsSentOnlyOnceConfirmed() throws Exception {
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = Ui.open("ntescommunity://nc/privacySetting", SingleFragmentActivity.class);
            View row = row(page, "个性化推荐");
            SwitchButton switcher = row.findViewById(ViewIds.switch_button);
            assertTrue(switcher.isChecked());

            // The first tap only asks for confirmation: after 500 ms the switch still shows on,
            // and pressing the dialog's positive button is what sends the change.
            row.performClick();
            Ui.idle(500);
            assertTrue("still on until confirmed", switcher.isChecked());
            ShadowDialog.getLatestDialog().findViewById(ViewIds.corner_dialog_positive_btn_container).performClick();
            assertTrue("the server keeps the switch", Ui.await(() -> {
                try {
                    // Off is expected on the server as personalizedRecommendSwitch 2.
                    return data.exists() && server().getJSONObject("users").toString().contains("\"personalizedRecommendSwitch\":2");
                } catch (Exception notYet) {
                    return false;
                }
            }));
            assertTrue(Ui.await(() -> !((SwitchButton) row(page, "个性化推荐").findViewById(ViewIds.switch_button)).isChecked()));
        }
    }

    @Test
    public void blackListRowOpensTheBlackListAndItsSearch() throws Exception {
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = Ui.open("ntescommunity://nc/privacySetting", SingleFragmentActivity.class);
            row(page, "Setting profile black list").performClick();
            Ui.idle(300);
            // Robolectric records started activities without launching them, so the black list
            // page is built by hand from the next started intent and given a second to load.
            Activity blackList = Robolectric.buildActivity(SingleFragmentActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            Ui.idle(1000);
            blackList.findViewById(ViewIds.image_search).performClick();
            Ui.idle(300);
            assertTrue("the search box shows", blackList.findViewById(ViewIds.search_input_view).isShown());
            // The title bar's cancel button must hide the search box again.
            blackList.findViewById(ViewIds.select_titlebar_cancel).performClick();
            Ui.idle(300);
            assertFalse("cancel closes it", blackList.findViewById(ViewIds.search_input_view).isShown());
        }
    }

    /** The switch as another process of the app reads it: through the app's preference provider. */
    private static Boolean readFromAnotherProcess() {
        // Builds the provider's query extras, naming the key of the push switch and a value type
        // of 1; the call then uses the query method on the push switch group.
        Bundle query = new Bundle();
        query.putString("in_value_key", "subscribe_push_enable");
        query.putInt("in_value_type", 1);
        Bundle answer = RuntimeEnvironment.getApplication().getContentResolver().call(
                Uri.parse("content://com.netease.community.multi.sharedpreference"), "query", "config_group_push_switch", query);
        // Returns null, not false, when the provider gave no answer or no result, so a wait
        // comparing against a Boolean keeps polling.
        return answer != null && answer.containsKey("out_query_result") ? answer.getBoolean("out_query_result") : null;
    }

    @Test
    public void followPushSwitchIsKeptForTheAppsOtherProcesses() throws Exception {
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = Ui.open("ntescommunity://nc/notificationSetting", SingleFragmentActivity.class);
            boolean shown = ((SwitchButton) row(page, "Setting notification follower").findViewById(ViewIds.switch_button)).isChecked();
            // Toggles the switch to the opposite of what it shows and then back, waiting each time
            // until the provider reports the new value. Because on is a fresh variable in each
            // pass, the lambda sees that pass's value.
            for (boolean on : new boolean[]{!shown, shown}) {
                row(page, "Setting notification follower").performClick();
                assertTrue(Ui.await(() -> Boolean.valueOf(on).equals(readFromAnotherProcess())));
                Ui.idle(1000); // the list redraws the row before the next tap
            }
        }
    }
}
