/*
 * Checks the group info page against server data. The test writes a data file holding one group,
 * starts the local server on that file, signs in, opens the groupChatInfo link for that group and
 * waits for the group's name and introduction. It then scrolls to the join button and taps it with
 * real touch events sent through the window's decor view, expecting an intent for ChatMsgActivity.
 * The file has to be written and closed before the server starts, since the server is only given
 * its path.
 */
package com.netease.newsreader.chat.session.group.info;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.chat.session.basic.ChatMsgActivity;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileWriter;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A group's info page (opened through the groupChatInfo link) shows the group from the server, and its button opens the group's chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatInfoTest {

    @Test
    public void infoPageShowsTheGroupAndOpensItsChat() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Group 100001 has UA as owner and only member, so the signed-in user U1 is outside it;
        // its name and introduction are the texts the page is checked for.
        JSONObject group = new JSONObject().put("groupId", "100001").put("name", "Cat lovers").put("introduction", "All about cats")
                .put("owner", "UA").put("members", new JSONArray().put("UA")).put("publicDisplay", true).put("seq", 5);
        // The users entry gives the owner UA a profile the server can return, and groups is keyed
        // by the same id that the link asks for.
        JSONObject data = new JSONObject().put("seq", 20)
                .put("users", new JSONObject().put("UA", new JSONObject().put("userId", "UA").put("nick", "alice").put("seq", 1)))
                .put("groups", new JSONObject().put("100001", group));
        try (FileWriter out = new FileWriter("target/group-info-data.json")) {
            out.write(data.toString());
        }
        try (LocalServer server = LocalServer.start("--data", "target/group-info-data.json")) {
            // Signed in as the login leaves it.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("U1");
            ProfileManager.INSTANCE.update(me);

            Activity info = Ui.open("ntescommunity://nc/groupChatInfo?id=100001", SingleFragmentActivity.class);
            assertNotNull(Ui.awaitText(info, "Cat lovers"));
            assertNotNull(Ui.findText(info.getWindow().getDecorView(), "All about cats"));

            // Drops intents started while the page opened, so the intent read after the tap can
            // only come from the tap.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Tapped as a finger does, so nothing lying over the page may take the tap.
            View join = info.findViewById(ViewIds.group_chat_info_join_btn);
            ((View) join.getParent().getParent()).scrollTo(0, 10000);
            // The scroll on the button's grandparent brings the button into the window; the idle
            // lets that scroll lay out before the button's position is measured.
            Ui.idle(200);
            int[] at = new int[2];
            join.getLocationInWindow(at);
            // Aims at the button's centre in window coordinates; for example, a button at (40,
            // 1600) sized 1000 by 120 gives x = 540 and y = 1660.
            float x = at[0] + join.getWidth() / 2f, y = at[1] + join.getHeight() / 2f;
            // A down at time 0 and an up at 50 ms at the same point, sent to the decor view, so
            // normal hit testing picks whichever view lies on top there.
            info.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            info.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            // Gives the click handler, and any navigation it starts, time to run before the
            // started intent is read.
            Ui.idle(500);
            Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the button opens the group's chat", chat);
            assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
        }
    }
}
