package com.netease.newsreader.chat.session.group.chatNim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.pc.ProfileFragment;
import com.netease.newsreader.chat.session.basic.ChatMsgActivity;
import com.netease.newsreader.chat.session.basic.PrivateChatTest;
import com.netease.newsreader.chat.session.group.chat.cream.CreamListFragment;
import com.netease.newsreader.chat.session.group.config.fragment.GroupChatConfigFragment;
import com.netease.newsreader.chat.session.group.file.list.GroupFileListFragment;
import com.netease.newsreader.chat.session.group.info.GroupChatInfoFragment;
import com.netease.newsreader.chat.session.group.member.new_.NewGroupMemberListPage;
import com.netease.newsreader.chat.util.MessageUtils;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnWithDotCellImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.res.ColorRes2;
import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A member opens a group's chat through the groupChat link: another member's messages show, the newest lowest, one
 * with more reactions than fit folding them behind a more tag that shows them all, a
 * typed text is sent and shown below them with no failure icon, a reply quoting it shows the quote at once, a delete at the end of a
 * second mention takes that mention alone, and the top bar opens the group's settings, whose 群精华
 * opens the cream list, whose clear-record row at its end asks its confirm, and whose members row opens the member
 * list, where a row opens that member's page. Gift and shared profile cards lay their words apart inside the window. A
 * group file's tag opens the group's files, and an invite card the page of its group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatMsgTest {

    @Test
    public void groupChatShowsMembersMessageAndSendsText() throws Exception {
        ShadowChoreographer.setPaused(true);
        JSONArray reactions = new JSONArray();
        for (int i = 1; i <= 30; i++) reactions.put(new JSONObject().put("emojiName", "e" + i).put("reactNum", 1));
        try (LocalServer server = serve(new JSONArray()
                .put(nim("bob", "100001", 6, 1000L, 1, new JSONObject().put("text", "hi cats from bob")))
                .put(nim("bob", "100001", 5, 500L, 1, new JSONObject().put("text", "cats first")).put("serverExtension",
                        new JSONObject().put("extraInfo", new JSONObject().put("reactEmoji", reactions.toString())).toString())))) {
            Activity chat = Ui.open("ntescommunity://nc/groupChat?id=100001", ChatMsgActivity.class);
            assertNotNull("bob's message shows", Ui.awaitText(chat, "hi cats from bob"));
            assertTrue("below his earlier one (the list runs bottom-up)", row(Ui.findText(chat.getWindow().getDecorView(), "hi cats from bob"))
                    < row(Ui.findText(chat.getWindow().getDecorView(), "cats first")));
            // As drawn: the message lies inside the list, above the input, which shows its hint; the sender is named.
            assertTrue("the message lies inside the list", within(Ui.findText(chat.getWindow().getDecorView(), "hi cats from bob"),
                    chat.findViewById(ViewIds.content_list)));
            assertTrue("above the input", bounds(chat.findViewById(ViewIds.content_list)).bottom <= bounds(chat.findViewById(ViewIds.edit)).top);
            assertTrue("the input shows its hint", ((EditText) chat.findViewById(ViewIds.edit)).getHint().length() > 0);
            assertNotNull("bob's message is signed with his name", Ui.findText(chat.findViewById(ViewIds.content_list), "bob"));
            // His earlier one bears 30 members' different reactions: fewer show, then a more tag that shows them all.
            ViewGroup tags = Ui.listRow(Ui.findText(chat.getWindow().getDecorView(), "cats first")).findViewById(ViewIds.react_emoji_container);
            assertTrue("some of its reactions show", tags.isShown() && tags.getChildCount() > 1 && tags.getChildCount() < 30);
            Ui.tap(tags.getChildAt(tags.getChildCount() - 2));
            assertEquals("its more tag shows all 30 and the add tag", 31, tags.getChildCount());

            ((EditText) chat.findViewById(ViewIds.edit)).setText("hello cats");
            Ui.idle(300);
            chat.findViewById(ViewIds.send).performClick();
            assertNotNull("the sent text shows", Ui.awaitText(chat, "hello cats"));
            assertTrue("below them", row(Ui.findText(chat.getWindow().getDecorView(), "hello cats"))
                    < row(Ui.findText(chat.getWindow().getDecorView(), "hi cats from bob")));
            assertTrue("the server got it", Ui.await(() -> read("target/group-chat-data.json").contains("hello cats")));
            assertTrue("its send is answered", Ui.await(() -> !Ui.listRow(Ui.findText(chat.getWindow().getDecorView(), "hello cats"))
                    .findViewById(ViewIds.message_loading_icon).isShown()));
            assertFalse("as arrived: no failure icon", Ui.listRow(Ui.findText(chat.getWindow().getDecorView(), "hello cats"))
                    .findViewById(ViewIds.message_failure_icon).isShown());
            // Held, its menu quotes it: the reply shows the quote at once, naming oneself, below its text.
            PrivateChatTest.menuEntry(chat, "hello cats", "Message chat popup reference");
            ((EditText) chat.findViewById(ViewIds.edit)).setText("cats reply");
            Ui.idle(300);
            chat.findViewById(ViewIds.send).performClick();
            assertTrue("the reply quotes alice's message below its text", Ui.await(() -> {
                View reply = Ui.findText(chat.getWindow().getDecorView(), "cats reply");
                View quote = reply == null ? null : Ui.findText(Ui.listRow(reply), "alice：hello cats");
                return quote != null && bounds(quote).top >= bounds(reply).bottom;
            }));
            // bob mentioned twice, each picked after a typed '@': a delete at the end takes the second mention alone.
            EditText edit = chat.findViewById(ViewIds.edit);
            mentionBob(edit, "");
            mentionBob(edit, "x ");
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            assertEquals("the text before the second mention stays", "@bob x ", edit.getText().toString());

            // The top bar's more button bears a dot, shown while people wait to join, drawn in the bar's red.
            ImageView dot = Ui.find(chat.getWindow().getDecorView(), ImageBtnWithDotCellImpl.class).findViewById(ViewIds.top_bar_dot);
            assertEquals("the more button's dot is red", chat.getColor(ColorRes2.red_4e), ((ColorDrawable) dot.getDrawable()).getColor());
            // The top bar's more button opens the group's settings page: it names the group and shows its members,
            // and the members row opens the group's member list.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Ui.find(chat.getWindow().getDecorView(), ImageBtnWithDotCellImpl.class).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(GroupChatConfigFragment.class.getName(), next.getStringExtra("fragment_name"));
            Activity config = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
            assertNotNull("the settings page names the group", Ui.awaitText(config, "Cat lovers"));
            assertNotNull("and shows a member", Ui.findText(config.getWindow().getDecorView(), "bob"));
            // Its 群精华 entry opens the group's cream list for the owner.
            Ui.tap(Ui.findText(config.getWindow().getDecorView(), "群精华"));
            Intent cream = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("群精华 opens the cream list", cream);
            assertEquals(CreamListFragment.class.getName(), cream.getStringExtra("fragment_name"));
            // Scrolled to its end, its red-text rows show, and the clear-record row asks its confirm.
            RecyclerView rows = config.findViewById(ViewIds.recycler_view);
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            Ui.idle(500);
            Ui.tap(Ui.findText(rows, config.getString(ResourceIds.biz_im_chat_config_clear_record)));
            assertNotNull("the clear-record row asks its confirm", Ui.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    config.getString(ResourceIds.biz_im_group_chat_clear_history_confirm_title)));
            ShadowDialog.getLatestDialog().dismiss();
            config.findViewById(ViewIds.group_chat_manager_container).performClick();
            Ui.idle(300);
            Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(NewGroupMemberListPage.class.getName(), list.getStringExtra("fragment_name"));
            // It lists the owner alice first, marked beside her name, then bob, each row with an avatar; a tap on a
            // row opens that member's page.
            Activity members = Robolectric.buildActivity(SingleFragmentActivity.class, list).setup().get();
            assertNotNull("the member list shows a member", Ui.awaitText(members, "bob"));
            assertNotNull("under its title with the count", Ui.findText(members.getWindow().getDecorView(), "(2)"));
            View owner = Ui.findText(members.getWindow().getDecorView(), "alice");
            View mark = Ui.listRow(owner).findViewById(ViewIds.userPermission);
            assertTrue("the owner is marked beside her name", mark.isShown() && bounds(mark).left >= bounds(owner).right);
            assertTrue("with her avatar", Ui.listRow(owner).findViewById(ViewIds.avatar_image).getWidth() > 0);
            assertTrue("bob's row lies below hers", bounds(Ui.findText(members.getWindow().getDecorView(), "bob")).top >= bounds(owner).bottom);
            Ui.tap(Ui.findText(members.getWindow().getDecorView(), "bob"));
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ProfileFragment.class.getName(), page.getStringExtra("fragment_name"));
            assertEquals("UB", page.getBundleExtra("fragment_argu").getString("KEY_USER_ID"));
        } finally {
            System.clearProperty("nim.server");
        }
    }

    /** A message kept as a group file bears the group-file tag, whose tap opens the group's files with that one first. */
    @Test
    public void groupFileTagOpensTheGroupsFiles() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = serve(new JSONArray()
                .put(nim("bob", "100007", 13, 500L, 1, new JSONObject().put("text", "the lake map")).put("serverExtension",
                        new JSONObject().put("extraInfo", new JSONObject().put("groupFileId", "F1")).toString())))) {
            Activity chat = Ui.open("ntescommunity://nc/groupChat?id=100007", ChatMsgActivity.class);
            assertNotNull(Ui.awaitText(chat, "the lake map"));
            View tag = Ui.findText(Ui.listRow(Ui.findText(chat.getWindow().getDecorView(), "the lake map")), "群文件");
            assertNotNull("the group file bears its tag", tag);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Ui.tap(tag);
            Intent files = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(GroupFileListFragment.class.getName(), files.getStringExtra("fragment_name"));
            assertEquals("F1", files.getBundleExtra("fragment_argu").getString("bundle_key_top_file_id"));
        } finally {
            System.clearProperty("nim.server");
        }
    }

    /** An invite card opens, at a tap, the page of the group it invites to. */
    @Test
    public void inviteCardOpensItsGroupsPage() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = serve(new JSONArray().put(nim("bob", "100008", 15, 500L, 8, new JSONObject().put("title", "Lake walkers")
                .put("skipUrl", "ntescommunity://nc/groupChatInfo?id=100009&encPassport=bobEnc"))))) {
            Activity chat = Ui.open("ntescommunity://nc/groupChat?id=100008", ChatMsgActivity.class);
            View card = Ui.awaitText(chat, "Lake walkers");
            assertNotNull("the invite shows", card);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Ui.tap(card);
            Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("a tap opens the group's page", info);
            assertEquals(GroupChatInfoFragment.class.getName(), info.getStringExtra("fragment_name"));
            assertEquals("100009", info.getBundleExtra("fragment_argu").getString("KEY_GROUP_ID"));
        } finally {
            System.clearProperty("nim.server");
        }
    }

    /** Gifts both ways lay the gift's image, name, count, receiver and (to its receiver) read tip apart inside the window. */
    @Test
    public void giftCardsShowTheirWordsApart() throws Exception {
        JSONObject rose = new JSONObject().put("giftId", "G1").put("giftName", "Rose").put("giftIcon", "");
        try (LocalServer server = serve(new JSONArray()
                .put(nim("bob", "100003", 7, 500L, 6, new JSONObject().put("giftCount", 2).put("giftInfo", rose).put("receiver", "13800138000")))
                .put(nim("13800138000", "100003", 8, 1000L, 6, new JSONObject().put("giftCount", 2).put("giftInfo", rose).put("receiver", "bob"))))) {
            Activity chat = Ui.open("ntescommunity://nc/groupChat?id=100003", ChatMsgActivity.class);
            assertTrue("both gifts show", Ui.await(() -> cards(chat).size() == 2));
            int tips = 0;
            for (View card : cards(chat)) {
                boolean toMe = card.findViewById(ViewIds.read_tip).isShown();
                tips += toMe ? 1 : 0;
                apart(chat, card, Arrays.copyOf(new String[]{"gift_img", "gift_name", "gift_count", "gift_receiver_name", "read_tip"}, toMe ? 5 : 4));
            }
            assertEquals("the gift to alice shows its read tip", 1, tips);
        } finally {
            System.clearProperty("nim.server");
        }
    }

    /**
     * Shared profile cards both ways, without the holder's passport (with an avatar of 300x400 or with none) and with
     * it (the claw's form), lay their words apart inside the window.
     */
    @Test
    public void profileCardsShowTheirWordsApart() throws Exception {
        File head = new File("target/profile-card-head.png");
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", head);
        JSONObject carol = new JSONObject().put("nickName", "carol")
                .put("verifyInfo", new JSONArray().put(new JSONObject().put("authText", "Lake guide")));
        JSONObject lobster = new JSONObject().put("nickName", "Lobster").put("encPassport", MessageUtils.INSTANCE.encryptPassport("beeclaw_lobster"))
                .put("clawInfo", new JSONObject().put("shareIntroduction", "a lobster from the lake"));
        try (LocalServer server = serve(new JSONArray()
                .put(nim("bob", "100004", 9, 500L, 14, card(new JSONObject(carol.toString()).put("head", head.getAbsolutePath()))))
                .put(nim("13800138000", "100006", 10, 1000L, 14, card(carol)))
                .put(nim("bob", "100005", 11, 500L, 14, card(lobster)))
                .put(nim("13800138000", "100005", 12, 1000L, 14, card(lobster))))) {
            for (String group : new String[]{"100004", "100006", "100005"}) {
                Activity chat = Ui.open("ntescommunity://nc/groupChat?id=" + group, ChatMsgActivity.class);
                assertTrue("its cards show", Ui.await(() -> cards(chat).size() == (group.equals("100005") ? 2 : 1)));
                for (View card : cards(chat)) {
                    apart(chat, card, !group.equals("100005") ? new String[]{"head", "nick", "desc", "verify_info1"} : new String[]{"nick", "chatBtn", "desc"});
                }
            }
        } finally {
            System.clearProperty("nim.server");
        }
    }

    /** Types text, then '@', into the chat's input and picks bob on the member picker that opens. */
    private static void mentionBob(EditText edit, String text) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        edit.append(text);
        edit.append("@");
        Ui.idle(300);
        Activity pick = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Ui.tap(Ui.listRow(Ui.awaitText(pick, "bob")));
        Ui.tap(pick.findViewById(ViewIds.finishBtn));
        Ui.idle(300);
    }

    /** A profile card (cardType 3) of user. */
    private static JSONObject card(JSONObject user) throws Exception {
        return new JSONObject().put("cardType", 3).put("descTitle", "Likes long walks").put("userInfo", user);
    }

    /** The shown cards (message contents) of the chat's list. */
    private static List<View> cards(Activity chat) {
        List<View> cards = new ArrayList<>();
        RecyclerView list = chat.findViewById(ViewIds.content_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i).findViewById(ViewIds.message_stub_content);
            if (card != null && card.isShown()) cards.add(card);
        }
        return cards;
    }

    /** The card lies inside the window's width, off its edges; each named view shows in it with a size, on none of the others. */
    private static void apart(Activity chat, View card, String... names) {
        Rect in = bounds(card);
        View window = chat.getWindow().getDecorView();
        assertTrue("the card lies inside the window's width: " + in, in.left > 0 && in.right < window.getWidth());
        Map<String, Rect> seen = new HashMap<>();
        for (String name : names) {
            View view = Ui.named(card, name, 1);
            assertNotNull(name + " shows", view);
            Rect at = bounds(view);
            assertTrue(name + " lies inside its card: " + at + " in " + in, !at.isEmpty() && in.contains(at));
            for (Map.Entry<String, Rect> other : seen.entrySet()) {
                assertFalse(name + " " + at + " lies on " + other.getKey() + " " + other.getValue(), Rect.intersects(at, other.getValue()));
            }
            seen.put(name, at);
        }
    }

    /** Writes the chat's data (alice, who is signed in, and bob, in each group the nim messages go to, which alice owns) and serves it. */
    private static LocalServer serve(JSONArray nim) throws Exception {
        JSONObject data = new JSONObject().put("seq", 20)
                .put("users", new JSONObject()
                        .put("UA", new JSONObject().put("userId", "UA").put("nick", "alice").put("account", "13800138000").put("seq", 1))
                        .put("UB", new JSONObject().put("userId", "UB").put("nick", "bob").put("account", "bob").put("seq", 2)))
                .put("accounts", new JSONObject()
                        .put("13800138000", new JSONObject().put("passport", "13800138000").put("accountId", "N1"))
                        .put("bob", new JSONObject().put("passport", "bob").put("accountId", "N2")))
                .put("groups", new JSONObject())
                .put("nim", nim);
        for (int i = 0; i < nim.length(); i++) {
            String group = nim.getJSONObject(i).getString("to");
            data.getJSONObject("groups").put(group, new JSONObject().put("groupId", group).put("name", "Cat lovers").put("owner", "UA")
                    .put("teamId", group).put("members", new JSONArray().put("UA").put("UB")).put("seq", 5));
        }
        try (FileWriter out = new FileWriter("target/group-chat-data.json")) {
            out.write(data.toString());
        }
        LocalServer server = LocalServer.start("--data", "target/group-chat-data.json");
        System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
        ProfileData me = new ProfileData();
        me.setUserId("UA");
        ProfileManager.INSTANCE.update(me);
        AccountManager.INSTANCE.updateLoginState(true);
        return server;
    }

    /** A group message n of msgType type from sender's account (bob: N2, alice: N1) as the server keeps it. */
    private static JSONObject nim(String sender, String group, int n, long time, int type, JSONObject content) throws Exception {
        String account = sender.equals("bob") ? "N2" : "N1";
        JSONObject said = new JSONObject().put("senderId", sender).put("chatId", group).put("chatType", 2).put("clientMsgId", "m" + n)
                .put("msgType", type).put("msgStatus", 1).put("sendTime", time).put("content", content.toString());
        return new JSONObject().put("conversationId", account + "|2|" + group).put("sender", account).put("to", group).put("kind", "2")
                .put("clientId", "c" + n).put("serverId", String.valueOf(n)).put("time", time)
                .put("type", "V2NIM_MESSAGE_TYPE_CUSTOM").put("subType", String.valueOf(type)).put("attachment", said.toString());
    }

    /** The view's rectangle in its window. */
    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static boolean within(View view, View area) {
        return view.getHeight() > 0 && bounds(area).contains(bounds(view));
    }

    /** The list position of the row that shows view. */
    private static int row(View view) {
        View row = Ui.listRow(view);
        return ((RecyclerView) row.getParent()).getChildAdapterPosition(row);
    }

    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
