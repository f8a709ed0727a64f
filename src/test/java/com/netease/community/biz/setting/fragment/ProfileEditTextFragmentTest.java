/*
 * Renames the signed-in user through the profileEdit page against a local server started without a
 * seed file, then checks that the edit page shows the new nickname. The nickname row opens a
 * separate page, built by hand from the started intent. That page's save button stores the name
 * and closes the page.
 */
package com.netease.community.biz.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.util.AccountBizUtils;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On the profileEdit page the user renames themself; the page shows the name back. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTextFragmentTest {

    @Test
    public void nicknameEditedIsShownBack() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            // Fetches the profile and waits until it has a user id, so the edit page opens on a
            // loaded profile.
            AccountBizUtils.INSTANCE.getProfile();
            assertTrue(Ui.await(() -> !ProfileManager.INSTANCE.getProfile().getUserId().isEmpty()));

            Activity edit = Ui.open("ntescommunity://nc/profileEdit", SingleFragmentActivity.class);
            // Climbs from the nickname label to the first ancestor with a click listener, which is
            // the row that opens the nickname page.
            View row = Ui.findText(edit.getWindow().getDecorView(), edit.getString(ResourceIds.biz_setting_profile_nickname));
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            // Robolectric only records the start, so the nickname page is built from that intent
            // and idled 500 ms before its field is filled.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity nick = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
            Ui.idle(500);
            ((EditText) nick.findViewById(ViewIds.edit)).setText("Bee Keeper");
            nick.findViewById(ViewIds.save).performClick();
            // Saving must finish the nickname page, and the edit page must then show the new name.
            assertTrue("saved and closed", Ui.await(nick::isFinishing));
            assertNotNull(Ui.awaitText(edit, "Bee Keeper"));
        }
    }
}
