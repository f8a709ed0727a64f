/*
 * Writes gift data for the signed-in user's server id, starts a LocalServer on that data, signs in
 * and opens the gift link. The test passes when the received gift's name shows on the wall.
 */
package com.netease.community.biz.gift;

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

/** The gift link opens the gift wall with the gifts that the user received. */
@RunWith(RobolectricTestRunner.class)
public class GiftWallFragmentTest {

    @Test
    public void giftWallShowsReceivedGifts() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/gift-test-data.json");
        // U55c788ab1744: the server's user id for the account 13800138000@mobile
        Files.writeString(data.toPath(), "{\"gifts\": {\"U55c788ab1744\": [{\"giftName\": \"Rose\", \"giftNum\": 2, \"giftValue\": 100}]}}");
        // The server reads the file written above and stops when the try block ends.
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // The account whose server id keys the gift data, signed in.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            Activity gifts = Ui.open("ntescommunity://nc/gift", SingleFragmentActivity.class);
            // Polls until the gift's name shows.
            assertNotNull(Ui.awaitText(gifts, "Rose"));
        }
    }
}
