package com.netease.community.modules.publishnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.res.ResourceIds;
import app.res.ViewIds;
import app.serverconfig.ConfigBootstrap;
import config.ConfigHelper;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish page's more-tools panel: each tool is added through its own page, shown on the panel and the page, and kept on the post. */
@RunWith(RobolectricTestRunner.class)
public class PublishMoreToolsTest {

    /** The server's id of the account the publish tests sign in with. */
    private static final String ME = "U55c788ab1744";

    private static View panel(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Closes the panels still open (the score search, the private chat text list, the link dialog). */
    private static void closePanels() {
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        Ui.idle(500);
    }

    private static String moreToolsRow(Activity page) {
        return ((TextView) page.findViewById(ViewIds.moreToolsText)).getText().toString();
    }

    /** Reopens the panel: it shows text on the added tool's row. */
    private static void panelShows(Activity page, String text) throws Exception {
        closePanels();
        PublishPostTest.openMoreTools(page);
        assertNotNull("the panel shows " + text, Ui.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toasttext)).getText().toString();
    }

    /** A vote made through the panel shows on the panel and on the page's row; the panel's remove button drops it from the published post. */
    @Test
    public void voteShowsOnPanelAndPageAndItsRemovalReachesThePost() throws Exception {
        JsonObject post = PublishPostTest.publishWith("\"posts\": []", page -> {
            PublishPostTest.makeVote(page);
            assertTrue("the page's row shows the vote", Ui.await(() -> moreToolsRow(page).contains("Tea or coffee")));
            closePanels();
            PublishPostTest.openMoreTools(page);
            assertTrue("the panel shows the vote", panel(app.R.id.voteInfoView).isShown()
                    && Ui.findText(panel(app.R.id.voteInfoTag), "Tea or coffee") != null);
            Ui.tap(panel(app.R.id.removeVote));
            Ui.tap(panel(ViewIds.corner_dialog_positive_btn_container));
            assertEquals("已取消投票", toast());
            assertEquals(page.getString(ResourceIds.biz_publish_more_tools), moreToolsRow(page));
        });
        assertNull("the post is published without the vote", post.get("voteInfo"));
    }

    /** The score entry opens the score search; the web-link entry opens the link dialog, which refuses a malformed link and adds a good one that the post keeps. */
    @Test
    public void scoreEntryOpensTheScoreSearchAndWebLinkEntryAddsALink() throws Exception {
        JsonObject post = PublishPostTest.publishWith("\"posts\": []", page -> {
            PublishPostTest.openMoreTools(page);
            Dialog tools = ShadowDialog.getLatestDialog();
            Ui.tap(panel(app.R.id.moreScore));
            assertFalse("a tool's tap closes the panel", tools.isShowing());
            assertTrue("the score search opens", Ui.await(() -> panel(ViewIds.search_edit_view) != null
                    && panel(ViewIds.search_edit_view).isShown()));
            closePanels();
            PublishPostTest.openMoreTools(page);
            Ui.tap(panel(app.R.id.moreWebLink));
            assertTrue("the link dialog opens", Ui.await(() -> panel(ViewIds.link_edit_view) != null
                    && panel(ViewIds.link_edit_view).isShown()));
            EditText link = (EditText) panel(ViewIds.link_edit_view);
            link.setText("lake");
            Ui.tap(panel(ViewIds.actionbar_add_done));
            assertEquals("请输入正确的链接格式", toast());
            link.setText("https://example.org/lake");
            Ui.tap(panel(ViewIds.actionbar_add_done));
            assertTrue("the page's row shows the link", Ui.await(() -> moreToolsRow(page).contains("example.org/lake")));
            panelShows(page, "example.org/lake");
        });
        assertEquals(post.toString(), "https://example.org/lake", post.getAsJsonObject("linkParam").get("url").getAsString());
    }

    /** Picks the private chat entry's first text; it shows on the page's row and, reopened, on the panel's. */
    private static String pickPrivateChat(Activity page) throws Exception {
        PublishPostTest.openMoreTools(page);
        Ui.tap(panel(app.R.id.moreChat));
        assertTrue("the text list opens", Ui.await(() -> panel(ViewIds.recyclerView) != null
                && ((androidx.recyclerview.widget.RecyclerView) panel(ViewIds.recyclerView)).getChildCount() > 0));
        TextView first = Ui.find(((androidx.recyclerview.widget.RecyclerView) panel(ViewIds.recyclerView)).getChildAt(0), TextView.class);
        String picked = first.getText().toString();
        PublishPostTest.tap(first);
        assertTrue("the page's row shows the text", Ui.await(() -> moreToolsRow(page).contains(picked)));
        closePanels();
        PublishPostTest.openMoreTools(page);
        assertNotNull("the panel's row shows the text", Ui.findText(panel(app.R.id.selectedPrivateChat), picked));
        return picked;
    }

    /** The private chat entry's text list: the picked text shows on the panel and the page, and the post keeps it. */
    @Test
    public void privateChatTextShowsAndIsPublished() throws Exception {
        String[] picked = new String[1];
        JsonObject post = PublishPostTest.publishWith("\"posts\": []", page -> picked[0] = pickPrivateChat(page));
        assertEquals(post.toString(), picked[0], post.getAsJsonObject("chatInfo").getAsJsonObject("privateChat").get("text").getAsString());
    }

    /** The panel's private chat row, its text removed by the row's remove word, reads its own label again, and the post goes without it. */
    @Test
    public void privateChatRemovalResetsTheRow() throws Exception {
        JsonObject post = PublishPostTest.publishWith("\"posts\": []", page -> {
            String picked = pickPrivateChat(page);
            Ui.tap(panel(app.R.id.removePrivateChat));
            assertNull(Ui.findText(panel(app.R.id.selectedPrivateChat), picked));
            assertNotNull(Ui.findText(panel(app.R.id.selectedPrivateChat), page.getString(ResourceIds.biz_publish_private_chat)));
        });
        assertNull("the post goes without the private chat", post.get("chatInfo"));
    }

    /** Confirms the deadline wheel's panel as it opens (its first day) from the deadline row under page; the row then shows the day. */
    private static void confirmFirstDeadlineDay(Activity page, int row) throws Exception {
        Ui.tap(page.findViewById(row));
        assertTrue("the deadline wheel opens", Ui.await(() -> panel(ViewIds.save_btn) != null && panel(ViewIds.save_btn).isShown()));
        Ui.tap(panel(ViewIds.save_btn));
        assertTrue("the day shows", Ui.await(() -> Ui.findText(page.getWindow().getDecorView(), "-24点") != null));
    }

    /** The comment reward page lists the config's join types and refuses an empty gift count, then a missing deadline, each with its word; the deadline wheel's first day confirmed, the reward is published with the post. */
    @Test
    public void commentRewardPageChecksItsFieldsAndTheRewardIsPublished() throws Exception {
        ProfileData me = new ProfileData();
        me.setUserId(ME);
        me.setCoinBalance(500L);
        ProfileManager.INSTANCE.update(me);
        String gift = "{\"giftCode\": \"G1\", \"giftName\": \"Flower\", \"moneyAmount\": 10, \"minGiftNum\": 1, \"maxGiftNum\": 100,"
                + " \"expireDuration\": 7, \"numList\": [{\"type\": 1, \"minGiftNum\": 1, \"maxGiftNum\": 100, \"minRewardNum\": 1,"
                + " \"maxRewardNum\": 50, \"textList\": [\"First replies\"]}]}";
        JsonObject post = PublishPostTest.publishWith("\"posts\": [], \"config\": {\"useraccountconfig\": {\"commentRewardGift\": " + gift + "}}", page -> {
            ConfigBootstrap.loadGlobalConfig();
            assertTrue("the config comes", Ui.await(() -> ConfigHelper.getInstance().getGlobalConfig() != null
                    && ConfigHelper.getInstance().getGlobalConfig().getCommentRewardGift() != null));
            PublishPostTest.openMoreTools(page);
            Ui.tap(panel(app.R.id.addCommentReward));
            Intent started = shadowOf(page).getNextStartedActivity();
            assertNotNull("the reward page opens", started);
            Activity reward = Robolectric.buildActivity(PublishPostTest.classOf(started), started).setup().get();
            Ui.idle(1000);
            Ui.tap(reward.findViewById(ViewIds.bizPublishBtn));
            assertEquals(reward.getString(ResourceIds.biz_comment_reward_gift_count_error), toast());

            ((EditText) reward.findViewById(ViewIds.input_edit)).setText("5");
            ((EditText) reward.findViewById(ViewIds.rewardNumEdit)).setText("2");
            assertNotNull(Ui.findText(reward.findViewById(ViewIds.commentRewardType1), "First replies"));
            Ui.tap(reward.findViewById(ViewIds.commentRewardType1));
            Ui.tap(reward.findViewById(ViewIds.bizPublishBtn));
            assertEquals(reward.getString(ResourceIds.biz_comment_reward_deadline_error), toast());
            assertFalse("the page stays", reward.isFinishing());
            confirmFirstDeadlineDay(reward, ViewIds.commentRewardDeadLineView);
            Ui.tap(reward.findViewById(ViewIds.bizPublishBtn));
            assertTrue("the reward page hands the reward back", reward.isFinishing());
            shadowOf(page).receiveResult(started, shadowOf(reward).getResultCode(), shadowOf(reward).getResultIntent());
            panelShows(page, "礼物5个");
        });
        JsonObject reward = post.getAsJsonObject("commentReward");
        assertTrue(post.toString(), reward.get("giftCount").getAsInt() == 5 && reward.get("rewardNum").getAsInt() == 2
                && reward.get("endTime").getAsLong() > System.currentTimeMillis());
    }

    /**
     * The draw prize page: a prize made in its item editor (name, count and picture, checked by the server) and the deadline
     * wheel's first day are published with the post; the page's preview, opened from its control, shows the prize.
     */
    @Test
    public void drawPrizeWithItsItemAndDeadlineIsPublished() throws Exception {
        JsonObject post = PublishPostTest.publishWith("\"posts\": [], \"pois\": [{\"id\": \"near\", \"name\": \"Lakeside Tea House\","
                + " \"address\": \"8 Shore Lane\", \"location\": \"120.151,30.251\"}]", page -> {
            PublishPostTest.openMoreTools(page);
            Ui.tap(panel(app.R.id.addWelreVio));
            // Its request code is kept: the prize editor, the same activity class, takes over the intent's (receiveResult)
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            assertNotNull("the draw prize page opens", started);
            Activity prize = Robolectric.buildActivity(PublishPostTest.classOf(started.intent), started.intent).setup().get();
            Ui.idle(1000);
            Ui.tap(((androidx.recyclerview.widget.RecyclerView) prize.findViewById(ViewIds.listView)).getChildAt(0));
            Intent editorStarted = shadowOf(prize).getNextStartedActivity();
            assertNotNull("the prize editor opens", editorStarted);
            androidx.fragment.app.FragmentActivity editor = (androidx.fragment.app.FragmentActivity)
                    Robolectric.buildActivity(PublishPostTest.classOf(editorStarted), editorStarted).setup().get();
            Ui.idle(1000);
            ((EditText) editor.findViewById(ViewIds.prizeNameEdit)).setText("Lake kite");
            ((EditText) editor.findViewById(ViewIds.countView)).setText("2");
            // The picture as the picker's crop hands it over (the editor's view model), already uploaded
            new androidx.lifecycle.ViewModelProvider(editor.getSupportFragmentManager().getFragments().get(0))
                    .get(com.netease.community.modules.publishnew.welrevio.WelreVioSettingViewModel.class)
                    .getHeadUri().setValue(android.net.Uri.parse("http://127.0.0.1/f/kite.jpg"));
            Ui.tap(editor.findViewById(ViewIds.bizConfirmBtn));
            assertTrue("the prize editor hands the prize back", Ui.await(editor::isFinishing));
            shadowOf(prize).receiveResult(editorStarted, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
            assertNotNull("the prize shows", Ui.awaitText(prize, "Lake kite"));
            confirmFirstDeadlineDay(prize, ViewIds.deadLineView);
            Ui.tap(prize.findViewById(ViewIds.bizConfirmBtn));
            assertEquals("the draw prize page hands the prize back", Activity.RESULT_OK, shadowOf(prize).getResultCode());
            shadowOf(page).callOnActivityResult(started.requestCode, shadowOf(prize).getResultCode(), shadowOf(prize).getResultIntent());
            assertTrue("the page's row shows the prize", Ui.await(() -> moreToolsRow(page).contains("奖品2个")));
            panelShows(page, "奖品2个");
            closePanels();
            Activity preview = PublishPostTest.openPreview(page);
            assertNotNull("the preview shows the post's prize", Ui.awaitText(preview, "Lake kite"));
            preview.finish();
        });
        JsonObject prize = post.getAsJsonObject("welreVioInfo");
        JsonObject item = prize.getAsJsonArray("prizeList").get(0).getAsJsonObject();
        assertTrue(post.toString(), item.get("prizeName").getAsString().equals("Lake kite") && item.get("count").getAsInt() == 2
                && prize.get("endTime").getAsLong() > System.currentTimeMillis());
    }

    /** A score object found in the score search, one's own group chat and one's collection, each picked on its page, are published with the post. */
    @Test
    public void scoreObjectGroupChatAndCollectionArePublished() throws Exception {
        ProfileData me = new ProfileData();
        me.setUserId(ME);
        me.setCollectionCount(1);
        me.setGroupCreatedTotal(1);
        ProfileManager.INSTANCE.update(me);
        String data = "\"posts\": [], \"scoreObjs\": {\"S1\": {\"scoreObjId\": \"S1\", \"scoreObjName\": \"Lake view\", \"rankingId\": \"R1\", \"seq\": 1}},"
                + " \"groups\": {\"200001\": {\"groupId\": \"200001\", \"teamId\": \"200001\", \"name\": \"Lake friends\", \"owner\": \"" + ME + "\","
                + " \"members\": [\"" + ME + "\"], \"publicDisplay\": true, \"seq\": 1}},"
                + " \"collections\": {\"C1\": {\"collectionId\": \"C1\", \"userId\": \"" + ME + "\", \"title\": \"Lake notes\", \"seq\": 1}}";
        JsonObject post = PublishPostTest.publishWith(data, page -> {
            PublishPostTest.openMoreTools(page);
            Ui.tap(panel(app.R.id.moreScore));
            assertTrue(Ui.await(() -> panel(ViewIds.search_edit_view) != null));
            ((EditText) panel(ViewIds.search_edit_view)).setText("Lake");
            assertTrue("the score search finds it", Ui.await(() -> Ui.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Lake view") != null));
            PublishPostTest.tap(Ui.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Lake view"));
            assertTrue("the page's row shows it", Ui.await(() -> moreToolsRow(page).contains("Lake view")));
        });
        assertEquals(post.toString(), "S1", post.get("scoreObjId").getAsString());
        post = PublishPostTest.publishWith(data, page -> pickOnItsPage(page, app.R.id.moreGroup, "Lake friends", ViewIds.create_group_chat_view));
        assertEquals(post.toString(), "200001", post.getAsJsonObject("chatInfo").getAsJsonArray("groupChatList").get(0).getAsJsonObject().get("groupId").getAsString());
        post = PublishPostTest.publishWith(data, page -> pickOnItsPage(page, app.R.id.moreCollection, "Lake notes", ViewIds.bottom_btn));
        assertEquals(post.toString(), "C1", post.get("collectionId").getAsString());
    }

    /** Opens the panel's row's picker page, picks name there, confirms and hands the pick back; the page's row shows it. */
    private static void pickOnItsPage(Activity page, int row, String name, int confirm) throws Exception {
        PublishPostTest.openMoreTools(page);
        Ui.tap(panel(row));
        Intent started = shadowOf(page).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PublishPostTest.classOf(started), started).setup().get();
        PublishPostTest.tap(Ui.awaitText(picker, name));
        Ui.tap(picker.findViewById(confirm));
        assertTrue(name + " is handed back", Ui.await(picker::isFinishing));
        shadowOf(page).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue("the page's row shows it", Ui.await(() -> moreToolsRow(page).contains(name)));
        panelShows(page, name);
    }
}
