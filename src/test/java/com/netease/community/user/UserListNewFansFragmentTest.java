/*
 * Seeds a local server with one user whose follow list holds the signed-in account's server id,
 * signs that account in, opens the new-fans link and waits for that follower's nickname to appear.
 * The data file is written before the server starts, and the account is signed in before the link
 * opens.
 */
package com.netease.community.user;

import android.app.Activity;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;

/** The newFans link lists the users who follow the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class UserListNewFansFragmentTest {

    @Test
    public void newFansLinkListsTheFollowers() throws Exception {
        // Robolectric stops running frame callbacks by itself; they run only as the looper clock
        // moves.
        ShadowChoreographer.setPaused(true);
        File data = new File("target/new-fans-test-data.json");
        // U55c788ab1744: the server's user id for the account 13800138000@mobile
        Files.writeString(data.toPath(), "{\"users\": {\"U2\": {\"userId\": \"U2\", \"nick\": \"Fan One\", \"head\": \"\", \"seq\": 1}},"
                + " \"follows\": {\"U2\": [\"U55c788ab1744\"]}}");
        // try-with-resources shuts the server even when the assertion fails.
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // The follows entry maps U2 to this account's server id, which is what makes U2 a fan
            // of it.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            Activity fans = Ui.open("ntescommunity://nc/newFans", SingleFragmentActivity.class);
            assertNotNull(Ui.awaitText(fans, "Fan One"));
        }
    }
}
