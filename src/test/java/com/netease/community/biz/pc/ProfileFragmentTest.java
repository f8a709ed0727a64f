package com.netease.community.biz.pc;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

/**
 * A signed-in user opens the profile link and sees the name and the follower count that the server holds for
 * the account.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Test
    public void profileLinkShowsTheUsersNameAndFansFromTheServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Another user follows the account (the server's id for 13800138000@mobile)
        File data = new File("target/profile-test-server.json");
        Files.write(data.toPath(), ("{\"users\":{\"U1\":{\"userId\":\"U1\",\"nick\":\"lakewalker\",\"head\":\"\"}},"
                + "\"follows\":{\"U1\":[\"U55c788ab1744\"]}}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            Activity page = Ui.open("ntescommunity://nc/profile", SingleFragmentActivity.class);
            // The server names a new account after its phone number
            assertNotNull(Ui.awaitText(page, "13800138000"));
            View fans = (View) Ui.findText(page.getWindow().getDecorView(), page.getString(ResourceIds.biz_pc_tie_fans)).getParent();
            assertEquals("1", ((TextView) fans.findViewById(ViewIds.num)).getText().toString());
        }
    }
}
