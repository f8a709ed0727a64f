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

    /** Closes the panels still open: a tool's tap leaves its panel open, as FragmentPagePanel never hands a single page its panel (onPanelShow). */
    private static void closePanels() {
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        Ui.idle(500);
    }

    private static String moreToolsRow(Activity page) {
        return ((TextView) page.findViewById(ViewIds.moreToolsText)).getText().toString();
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
            Ui.tap(panel(app.R.id.cancelVote));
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
            Ui.tap(panel(app.R.id.moreScore));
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
        });
        assertEquals(post.toString(), "https://example.org/lake", post.getAsJsonObject("linkParam").get("url").getAsString());
    }

    /** The private chat entry's text list: the picked text shows on the panel and the page, and the post keeps it. */
    @Test
    public void privateChatTextShowsAndIsPublished() throws Exception {
        String[] picked = new String[1];
        JsonObject post = PublishPostTest.publishWith("\"posts\": []", page -> {
            PublishPostTest.openMoreTools(page);
            Ui.tap(panel(app.R.id.moreChat));
            assertTrue("the text list opens", Ui.await(() -> panel(ViewIds.recyclerView) != null
                    && ((androidx.recyclerview.widget.RecyclerView) panel(ViewIds.recyclerView)).getChildCount() > 0));
            TextView first = Ui.find(((androidx.recyclerview.widget.RecyclerView) panel(ViewIds.recyclerView)).getChildAt(0), TextView.class);
            picked[0] = first.getText().toString();
            PublishPostTest.tap(first);
            assertTrue("the page's row shows the text", Ui.await(() -> moreToolsRow(page).contains(picked[0])));
            closePanels();
            PublishPostTest.openMoreTools(page);
            assertNotNull("the panel's row shows the text", Ui.findText(panel(app.R.id.selectedPrivateChat), picked[0]));
        });
        assertEquals(post.toString(), picked[0], post.getAsJsonObject("chatInfo").getAsJsonObject("privateChat").get("text").getAsString());
    }

    /** The comment reward page lists the config's join types and refuses an empty gift count, then a missing deadline, each with its word. */
    @Test
    public void commentRewardPageChecksItsFields() throws Exception {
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
            reward.finish();
        });
        assertNull("no reward is published", post.get("commentReward"));
    }
}
