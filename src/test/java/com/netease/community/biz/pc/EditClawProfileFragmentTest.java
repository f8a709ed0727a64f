package com.netease.community.biz.pc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.util.AccountBizUtils;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clawProfileEdit link opens the user's claw's profile; renaming it there renames the claw, not the user. */
@RunWith(RobolectricTestRunner.class)
public class EditClawProfileFragmentTest {

    @Test
    public void clawIsRenamedFromItsEditPage() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/claw-edit-test-server.json");
        Files.write(data.toPath(), ("{\"users\": {"
                + "\"U55c788ab1744\": {\"userId\": \"U55c788ab1744\", \"nick\": \"Keeper\", \"account\": \"13800138000@mobile\","
                + " \"relationClawInfo\": {\"userId\": \"Uclaw\"}, \"seq\": 1},"
                + "\"Uclaw\": {\"userId\": \"Uclaw\", \"nick\": \"Lobster\", \"clawInfo\": {\"type\": 1, \"masterUserId\": \"U55c788ab1744\"},"
                + " \"seq\": 2}}}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            AccountBizUtils.INSTANCE.getProfile();
            assertTrue(Ui.await(() -> ProfileManager.INSTANCE.getProfile().getRelationClawInfo() != null));

            Activity edit = Ui.open("ntescommunity://nc/clawProfileEdit?clawUserId=Uclaw", SingleFragmentActivity.class);
            assertNotNull("the claw's name is shown", Ui.awaitText(edit, "Lobster"));
            View row = Ui.findText(edit.getWindow().getDecorView(), edit.getString(ResourceIds.biz_setting_profile_nickname));
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity nick = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
            Ui.idle(500);
            ((EditText) nick.findViewById(ViewIds.edit)).setText("Sea Lobster");
            nick.findViewById(ViewIds.save).performClick();
            assertTrue("saved and closed", Ui.await(nick::isFinishing));

            JSONObject users = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getJSONObject("users");
            assertEquals("Sea Lobster", users.getJSONObject("Uclaw").getString("nick"));
            assertEquals("Keeper", users.getJSONObject("U55c788ab1744").getString("nick"));
            assertNotNull(Ui.awaitText(edit, "Sea Lobster"));
        }
    }
}
