/*
 * Walks through a forced logout under Robolectric. A signed-in account is set up, then logged out
 * with the kicked-offline reason, and the test builds the started LogoutDialogActivity from its
 * recorded intent. It checks the dialog's message and button text, then clicks re-login and checks
 * that the login page starts with its task cleared. Posted work runs only when idle() moves the
 * main looper on, after setup and after the click.
 */
package com.netease.community.biz.account.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.util.AccountBizUtils;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.res.ResourceIds;
import app.res.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user who is logged out by the app (kicked offline) is told so and led back to log in. */
@RunWith(RobolectricTestRunner.class)
public class LogoutDialogActivityTest {

    /**
     * Runs the main-looper tasks that fall due within one second of looper time, such as the
     * dialog shown after setup or the start posted by the click.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void loggedOutUserIsToldAndLedToLogIn() {
        // With the shadow Choreographer paused, frame callbacks wait on the looper clock, which
        // idle() advances.
        ShadowChoreographer.setPaused(true);
        // The login state must be true before the logout so that the assertion below proves the
        // logout cleared it.
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
        assertTrue(AccountManager.INSTANCE.isLogin2());

        // logOutFrom clears the account and show starts the dialog page, so the check that follows
        // sees the cleared state.
        AccountBizUtils.logOutFrom("Nim_onKickedOffline");
        LogoutDialogActivity.show("Signed in on another device", "Nim_onKickedOffline");
        assertFalse("the account is cleared", AccountManager.INSTANCE.isLogin2());

        // Pops the next intent recorded by the shadow application, which is the dialog page's
        // start.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(LogoutDialogActivity.class.getName(), shown.getComponent().getClassName());
        // Building from the recorded intent hands the page the message and reason that were passed
        // to show.
        LogoutDialogActivity page = Robolectric.buildActivity(LogoutDialogActivity.class, shown).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(ViewIds.corner_dialog_header_subtitle);
        assertEquals("Signed in on another device", message.getText().toString());
        TextView reLogin = dialog.findViewById(ViewIds.corner_dialog_positive_btn);
        assertEquals(page.getString(ResourceIds.string_re_login), reLogin.getText().toString());

        // The click goes to the button's container rather than the text view that was read above.
        dialog.findViewById(ViewIds.corner_dialog_positive_btn_container).performClick();
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("re-login opens the login page", next);
        assertEquals(SingleFragmentActivity.class.getName(), next.getComponent().getClassName());
        // The flag check shows that the login page replaces the task instead of stacking on the
        // dialog page.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
