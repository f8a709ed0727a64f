package com.netease.community.biz.pc;

import android.app.Activity;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;

/** A signed-in user opens the profile link and sees the name that the server holds for the account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Test
    public void profileLinkShowsTheUsersNameFromTheServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                    "", "", "", "N1", null));
            AccountManager.INSTANCE.updateLoginState(true);
            Activity page = Ui.open("ntescommunity://nc/profile", SingleFragmentActivity.class);
            // The server names a new account after its phone number
            assertNotNull(Ui.awaitText(page, "13800138000"));
        }
    }
}
