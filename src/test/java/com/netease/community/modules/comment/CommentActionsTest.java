/*
 * Exercises the comment area of a post page as a signed-in reader, against LocalServer's JSON
 * data. Each test writes DATA, sometimes with extra top-level keys, to its own file, and starts
 * the server on that file. It opens a post with openPost, acts through the UI, and reads the same
 * file back with stored to see what the server kept. The tests cover the comment menu's copy,
 * delete and report, the praise emoji, @ mentions, the album picture, the author's comment reward,
 * and gifts paid with diamonds, including the recharge shown when too few diamonds remain. menuOf,
 * pick and giftPanel open the dialogs the tests act on, while first and clickableChild search view
 * trees.
 */
package com.netease.community.modules.comment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ResourceIds;
import app.res.ViewIds;
import app.serverconfig.ConfigBootstrap;
import com.netease.newsreader.common.album.app.albumnew.AlbumActivityNew;
import com.netease.newsreader.common.album.app.albumnew.AlbumPickTest;
import config.ConfigHelper;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment area's jobs as a signed-in reader (writer@example.com, user U876f6a6c274d) does them: the comment
 * menu's copy, report and delete, the post's praise with an emoji, an @ of a followed
 * user, a picture from the album, the author's comment reward and a gift bought with diamonds; the server keeps what
 * each does.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActionsTest {

    /**
     * The signed-in reader's user id. It owns comment C6 and post P5 and follows U2 and U3 in
     * DATA.
     */
    static final String ME = "U876f6a6c274d";

    /**
     * P3 is U1's post, with C4 by U2 and C6 by ME. P5 is ME's post with a comment reward of 10
     * gifts over 3 winners, and C7 by U2. The config supplies one praise emoji, "Wow", and two
     * report reasons, "Spam" and "Abuse". The comments array order C4, C6, C7 is what later tests
     * index into.
     */
    static final String DATA = "{\"seq\": 10, \"users\": {"
            + "\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1},"
            + " \"U2\": {\"userId\": \"U2\", \"nick\": \"doglover\", \"head\": \"\", \"seq\": 2},"
            + " \"U3\": {\"userId\": \"U3\", \"nick\": \"dogwalker\", \"head\": \"\", \"seq\": 2}},"
            + " \"follows\": {\"" + ME + "\": [\"U2\", \"U3\"]},"
            + " \"posts\": [{\"docid\": \"P3\", \"skipID\": \"P3\", \"skipType\": \"rec\", \"userId\": \"U1\","
            + " \"title\": \"Roof cats\", \"viewpoint\": \"Roof cats\", \"ptime\": \"2026-12-01 10:00:00\", \"seq\": 3, \"cursor\": \"3\"},"
            + " {\"docid\": \"P5\", \"skipID\": \"P5\", \"skipType\": \"rec\", \"userId\": \"" + ME + "\","
            + " \"title\": \"Best cat name\", \"viewpoint\": \"Best cat name\", \"ptime\": \"2026-12-01 11:00:00\", \"seq\": 5, \"cursor\": \"5\","
            + " \"commentReward\": {\"status\": 1, \"type\": 1, \"endTime\": 4102444800000, \"giftCount\": 10, \"rewardNum\": 3,"
            + " \"remainingGiftCount\": 10, \"remainingRewardNum\": 3, \"giftCode\": \"G1\", \"payValue\": 10}}],"
            + " \"comments\": [{\"commentId\": \"C4\", \"recommendId\": \"P3\", \"postId\": \"P3\", \"content\": \"Such fluffy cats\","
            + " \"userId\": \"U2\", \"createTime\": 1796119300000, \"seq\": 4, \"parentId\": \"\", \"rootId\": \"\"},"
            + " {\"commentId\": \"C6\", \"recommendId\": \"P3\", \"postId\": \"P3\", \"content\": \"My own words\","
            + " \"userId\": \"" + ME + "\", \"createTime\": 1796119400000, \"seq\": 6, \"parentId\": \"\", \"rootId\": \"\"},"
            + " {\"commentId\": \"C7\", \"recommendId\": \"P5\", \"postId\": \"P5\", \"content\": \"Call it Mochi\","
            + " \"userId\": \"U2\", \"createTime\": 1796119500000, \"seq\": 7, \"parentId\": \"\", \"rootId\": \"\"}],"
            + " \"giftList\": [{\"giftCode\": \"G1\", \"giftName\": \"Rose\", \"giftIcon\": \"\", \"payValue\": 10, \"giftNumList\": [1]}],"
            + " \"config\": {\"useraccountconfig\": {\"praiseIconList\": [{\"name\": \"Wow\", \"picUrl\": \"http://pics.example/wow.png\"}]},"
            + " \"feedbackreporttypeurl\": {\"items\": [{\"id\": \"1\", \"reason\": \"Spam\", \"parentId\": \"0\"},"
            + " {\"id\": \"2\", \"reason\": \"Abuse\", \"parentId\": \"0\"}]}}}";

    private static File data(String name, String extra) throws Exception {
        File f = new File("target/comment-actions-" + name + ".json");
        // DATA ends with the brace that closes the top-level object. Dropping that brace and
        // appending ", " + extra + "}" adds extra as more top-level keys. For example, the gift
        // test adds "wallets" and "rechargeOptions" next to "users" and "posts".
        String json = extra == null ? DATA : DATA.substring(0, DATA.length() - 1) + ", " + extra + "}";
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Parses the server's file afresh on each call, so Ui.await sees every write the server makes.
     */
    static JSONObject stored(File data) {
        try {
            return new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        } catch (Exception notYet) {
            return new JSONObject();
        }
    }

    /** Signs the reader in, loads the account config as a log-in does, and opens the post's page at its comments. */
    static Activity openPost(String id, String comment) throws InterruptedException {
        // The account is set with the email as both name and id. The other fields are left empty,
        // except the last, which is null.
        AccountManager.INSTANCE.update(new AccountData("writer@example.com", "token", "writer@example.com",
                "", "", "", "", "", "", null));
        // Loading the global config is asynchronous, so the next line waits for it. The praise
        // emojis and report reasons come from it.
        ConfigBootstrap.loadGlobalConfig();
        Ui.await(() -> ConfigHelper.getInstance().getGlobalConfig() != null);
        // The page is built as a SingleFragmentActivity from the router's intent. The true
        // argument is passed as each test that opens a post needs it.
        Intent intent = AppRouter.createReaderDetailIntentWithOptions(RuntimeEnvironment.getApplication(), id, true, null);
        Activity page = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        // Returns only after the given comment's text has appeared, so callers can act on the
        // comment list at once.
        assertNotNull(Ui.awaitText(page, comment));
        return page;
    }

    /** A long press on the comment's text opens its menu; the menu's window. */
    private static View menuOf(Activity page, String comment) {
        // Climbs from the text view to the nearest ancestor that takes long clicks. It throws a
        // NullPointerException if no such ancestor exists.
        View v = Ui.findText(page.getWindow().getDecorView(), comment);
        while (!v.isLongClickable()) v = (View) v.getParent();
        v.performLongClick();
        Ui.idle(1000);
        // The menu is taken to be the most recent dialog, which holds only if the long press
        // opened one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void menuCopiesReportsAndDeletesOnesOwnComment() throws Exception {
        // Frame callbacks wait for the looper clock, as in every test here.
        ShadowChoreographer.setPaused(true);
        File data = data("menu", null);
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = openPost("P3", "Such fluffy cats");
            // Copy works on another user's comment, and the clipboard's first item must hold its
            // text.
            Ui.tap(Ui.findText(menuOf(page, "Such fluffy cats"), text(ResourceIds.biz_comment_copy)));
            ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("Such fluffy cats", String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()));

            // Deleting asks for confirmation. The next line taps the positive button of the newest
            // dialog.
            Ui.tap(Ui.findText(menuOf(page, "My own words"), text(ResourceIds.biz_menu_delete)));
            Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(ViewIds.corner_dialog_positive_btn_container));
            assertTrue("the server drops the comment", Ui.await(() -> !stored(data).optString("comments").contains("C6")));
            // C4, which belongs to another user, must still be stored. Only the comment that was
            // picked is removed.
            assertTrue("one's own comment only", stored(data).optString("comments").contains("C4"));

            Ui.tap(Ui.findText(menuOf(page, "Such fluffy cats"), text(ResourceIds.biz_tie_comment_tool_report)));
            // The report menu item starts an activity. The test builds that activity itself from
            // the recorded intent.
            Intent reportIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity report = Robolectric.buildActivity(SingleFragmentActivity.class, reportIntent).setup().get();
            RecyclerView reasons = report.findViewById(ViewIds.item_recycler_view);
            // Exactly two rows are expected, one for each reason in the config's
            // feedbackreporttypeurl.
            assertTrue("the server's reasons show", Ui.await(() -> reasons.getChildCount() == 2));
            // The second row is "Abuse", the second reason in the config.
            reasons.getChildAt(1).performClick();
            Ui.idle(200);
            // The first Button in the page's tree is taken as the submit button.
            first(report.getWindow().getDecorView(), Button.class).performClick();
            assertTrue("the server keeps the report of the comment", Ui.await(() -> {
                JSONArray kept = stored(data).optJSONArray("reports");
                // The stored report must name the Abuse reason and the post P3.
                return kept != null && kept.toString().contains("\"reason\":\"Abuse\"") && kept.toString().contains("P3");
            }));
        }
    }

    @Test
    public void longPressOnThePostsPraiseOffersEmojisAndKeepsTheChosenOne() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = data("praise", null);
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = openPost("P3", "Such fluffy cats");
            // performLongClick returns true only if a listener handled the long press.
            assertTrue(page.findViewById(ViewIds.reply_praise_view).performLongClick());
            Ui.idle(500);
            View emoji = Ui.findText(page.getWindow().getDecorView(), "Wow");
            assertNotNull("the config's emojis show", emoji);
            View item = emoji;
            while (item.getTag() == null) item = (View) item.getParent();
            clickableChild((ViewGroup) item).performClick();  // the emoji's icon
            // Under "praiseIcons", the entry for post P3 and user ME must be the picUrl that the
            // config gives for "Wow".
            assertTrue("the server keeps the praise with its emoji", Ui.await(() ->
                    stored(data).optJSONObject("praiseIcons") != null
                            && "http://pics.example/wow.png".equals(stored(data).optJSONObject("praiseIcons").optJSONObject("P3").optString(ME))));
        }
    }

    /**
     * Returns the first child, in order, that has a click listener. A child without one is
     * searched the same way when it is a group, and the first match inside it is returned.
     */
    private static View clickableChild(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.hasOnClickListeners()) return c;
            if (c instanceof ViewGroup && clickableChild((ViewGroup) c) != null) return clickableChild((ViewGroup) c);
        }
        return null;
    }

    /**
     * The reply box's @ picker opened and the user named picked; with a search text, from the search's results, which
     * list it without the other followed user, where a miss shows its hint alone.
     */
    private static void pick(View box, String user, String search, String other) throws InterruptedException {
        // Opens the @ picker from the reply box. The picker is taken to be the most recent dialog.
        box.findViewById(ViewIds.at_user_selector_layout).performClick();
        Ui.idle(1000);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the picker lists the followed user", Ui.await(() -> Ui.findText(picker, user) != null));
        if (search != null) {
            // "zzqx" matches no followed user, so the picker must show only its not-found hint
            // naming the query.
            Ui.find(picker, EditText.class).setText("zzqx");
            assertTrue("a miss shows its hint alone", Ui.await(() -> Ui.findText(picker, "没有找到“zzqx”") != null
                    && Ui.findText(picker, user) == null && Ui.findText(picker, other) == null));
            // With the real search text, only the wanted user must remain. The other followed user
            // and the leftover "zzqx" hint must be gone.
            Ui.find(picker, EditText.class).setText(search);
            assertTrue("the search lists the match alone", Ui.await(() -> Ui.findText(picker, user) != null
                    && Ui.findText(picker, other) == null && Ui.findText(picker, "zzqx") == null));
        }
        View row = Ui.findText(picker, user);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Ui.idle(1000);
    }

    @Test
    public void followedUsersArePickedAndTheCommentShowsItsMentions() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = data("at", null);
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = openPost("P3", "Such fluffy cats");
            // left_layout opens the reply box as a dialog. The next line captures that dialog.
            page.findViewById(ViewIds.left_layout).performClick();
            Ui.idle(500);
            View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // "lover" matches doglover but not dogwalker, so the search must show one row.
            pick(box, "doglover", "lover", "dogwalker");
            // The second pick uses no search and must still find dogwalker in the full list.
            pick(box, "dogwalker", null, null);
            EditText edit = box.findViewById(ViewIds.comment_reply_edit);
            edit.append("Hello");
            // Each pick inserts "@nick " in order, so two picks and the typed "Hello" give
            // "@doglover @dogwalker Hello".
            assertEquals("@doglover @dogwalker Hello", edit.getText().toString());
            box.findViewById(ViewIds.comment_reply_send).performClick();
            assertNotNull("the comment shows with its mentions", Ui.awaitText(page, "@doglover @dogwalker Hello"));
            // DATA has three comments at indexes 0 to 2, so the new one is expected at index 3. It
            // must list U2 and U3 as its mentioned users.
            JSONArray at = stored(data).getJSONArray("comments").getJSONObject(3).getJSONArray("atUserInfo");
            assertEquals(2, at.length());
            assertTrue(at.toString(), at.toString().contains("\"atUserId\":\"U2\"") && at.toString().contains("\"atUserId\":\"U3\""));
            // Reopening the post loads the comments from the server again, so the new comment must
            // come back from storage and not just from the page in memory.
            assertNotNull("the post reopens with its comments", openPost("P3", "@doglover @dogwalker Hello"));
        }
    }

    @Test
    public void authorHandsTheRewardToACommenter() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = data("reward", null);
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // P5 belongs to ME, so the menu on U2's comment C7 offers the reward item.
            Activity page = openPost("P5", "Call it Mochi");
            Ui.tap(Ui.findText(menuOf(page, "Call it Mochi"), text(ResourceIds.biz_setting_menu_distribut_reward)));
            Ui.idle(1000);
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) sheet.findViewById(ViewIds.rewardGiftCount)).setText("4");
            Ui.tap(sheet.findViewById(ViewIds.distributeConfirmBtn));
            assertTrue("the server keeps the reward", Ui.await(() -> {
                JSONObject kept = stored(data);
                return kept.optJSONArray("posts") != null
                        && kept.optJSONArray("posts").optJSONObject(1).optJSONObject("commentReward").optInt("remainingGiftCount") == 6;
            }));
            JSONArray comments = stored(data).getJSONArray("comments");
            // comments[2] is C7, and it must record the four gifts.
            assertEquals(4, comments.getJSONObject(2).getJSONObject("commentRewardInfo").getInt("rewardNum"));
            // Only a change from the starting 3 is checked, not the new value.
            assertFalse("one winner less", stored(data).getJSONArray("posts").getJSONObject(1)
                    .getJSONObject("commentReward").getInt("remainingRewardNum") == 3);
        }
    }

    @Test
    public void pictureChosenInTheAlbumIsSentWithTheComment() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Storage permissions are granted first, so the album can list the picture without asking
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        File pic = new File(dir, "lake.png");
        // A 40 by 30 bitmap is saved as a real PNG file, so the picture exists on disk when the
        // album or the upload opens it.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(pic)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The row gives the file's path, "image/png" type, byte length and 40 by 30 size to the
        // fake media provider, alongside values the test keeps fixed.
        AlbumPickTest.Images.ROWS.add(new Object[]{1, pic.getPath(), "Camera", 7, "image/png", 1001, 1001, 1001, 0, 0,
                pic.length(), 40, 30, "DCIM/Camera/", 0});
        // The provider is registered under the authority "media", which is where the album
        // queries.
        Robolectric.setupContentProvider(AlbumPickTest.Images.class, "media");
        File data = data("picture", null);
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = openPost("P3", "Such fluffy cats");
            page.findViewById(ViewIds.left_layout).performClick();
            Ui.idle(500);
            View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            box.findViewById(ViewIds.pic_selector_layout).performClick();
            Intent albumIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("the media album opens", AlbumActivityNew.class.getName(), albumIntent.getComponent().getClassName());
            Activity album = Robolectric.buildActivity(AlbumActivityNew.class, albumIntent).setup().get();
            // The album loads its items asynchronously, so the test waits, using the longer await,
            // for at least one cell.
            assertTrue(Ui.awaitLong(() -> album.findViewById(ViewIds.album_list) != null
                    && ((RecyclerView) album.findViewById(ViewIds.album_list)).getChildCount() >= 1));
            ((RecyclerView) album.findViewById(ViewIds.album_list)).getChildAt(0).findViewById(ViewIds.check_box).performClick();
            Ui.idle(500);
            // The next button returns the pick to the reply box before the text is typed.
            album.findViewById(ViewIds.bottom_bar_next).performClick();
            Ui.idle(1000);
            ((EditText) box.findViewById(ViewIds.comment_reply_edit)).setText("The lake");
            box.findViewById(ViewIds.comment_reply_send).performClick();
            // The new stored comment must carry an "imageInfo" field for the picture.
            assertTrue("the comment keeps its picture", Ui.await(() -> stored(data).optString("comments").contains("imageInfo")));
        }
    }

    /** The gift panel of the post's comment area, its grid's gift picked. */
    private static View giftPanel(Activity page) throws InterruptedException {
        // Tapping the gift view opens the panel as a dialog. The wait requires "Rose", from the
        // server's giftList, to show in it.
        Ui.tap(page.findViewById(ViewIds.reply_comment_gift_view));
        assertTrue("the grid shows the server's gift", Ui.await(() -> ShadowDialog.getLatestDialog() != null
                && Ui.named(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rose", 1) != null));
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picks Rose before returning, so callers only need to tap send.
        Ui.tap(Ui.named(panel, "Rose", 1));
        return panel;
    }

    @Test
    public void giftIsSentForDiamondsAndTooFewOpenTheRechargeThatStaysUnpaid() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The wallet starts at 15 diamonds. The one recharge option offers 60 diamonds for the
        // price text "6" and is selected by default.
        File data = data("gift", "\"wallets\": {\"" + ME + "\": {\"coinBalance\": 15}}, \"rechargeOptions\": ["
                + "{\"optionId\": \"O1\", \"coinQuantity\": 60, \"priceText\": \"6\", \"defaultSelected\": true}]");
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = openPost("P3", "Such fluffy cats");
            // The first send costs Rose's payValue of 10, so 15 minus 10 leaves 5.
            Ui.tap(giftPanel(page).findViewById(app.R.id.props_selector_reward));
            assertTrue("the gift costs its diamonds", Ui.await(() ->
                    stored(data).optString("wallets").contains("\"coinBalance\":5")));
            // The gift is stored under the post, as the first entry in the "gifts" array for P3.
            assertEquals("Rose", stored(data).getJSONObject("gifts").getJSONArray("P3").getJSONObject(0).getString("giftName"));

            // 5 diamonds are fewer than the 10 needed, so the same tap must open the recharge
            // panel instead of sending.
            Ui.tap(giftPanel(page).findViewById(app.R.id.props_selector_reward));
            assertTrue("too few diamonds: the recharge panel's choices instead", Ui.await(() ->
                    Ui.findText(ShadowDialog.getLatestDialog().findViewById(ViewIds.common_newdiamond_recharge_panel_recharge), "60") != null));
            // The refused send must leave the balance at 5 and the gift count at one.
            assertEquals(5, stored(data).getJSONObject("wallets").getJSONObject(ME).getInt("coinBalance"));
            assertEquals(1, stored(data).getJSONObject("gifts").getJSONArray("P3").length());

            View recharge = ShadowDialog.getLatestDialog().findViewById(ViewIds.common_newdiamond_recharge_panel_recharge);
            assertEquals("its price", "6", String.valueOf(((TextView) recharge.findViewById(ViewIds.newdiamond_product_price)).getText()));
            View buy = recharge.findViewById(ViewIds.newdiamond_recharge_panel_buy_btn);
            int[] at = new int[2];
            buy.getLocationInWindow(at);
            // The buy button's bottom edge, its top y plus its height, must not pass the height of
            // the root view, so the button is fully reachable.
            assertTrue("Recharge lies inside the window", at[1] + buy.getHeight() <= buy.getRootView().getHeight());
            // Picks Alipay before buying. The order's paymentMethod must then be "ALI_APP".
            Ui.tap(recharge.findViewById(ViewIds.pay_method_view_alipay));
            Ui.tap(buy);
            assertTrue("the recharge's order reaches the server", Ui.await(() -> stored(data).optJSONObject("orders") != null));
            JSONObject orders = stored(data).getJSONObject("orders");
            // Takes the first key of "orders", which is expected to hold the single order.
            JSONObject order = orders.getJSONObject(orders.keys().next());
            assertEquals("O1", order.getString("optionId"));
            assertEquals("ALI_APP", order.getString("paymentMethod"));
            // Status 0 marks the order as unpaid, since the payment is never completed in this
            // test.
            assertEquals("unpaid", 0, order.getInt("status"));
            assertTrue("the app says the pay failed", Ui.await(() -> ShadowToast.getLatestToast() != null
                    && text(ResourceIds.biz_pay_dialog_submit_fail).contentEquals(
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toasttext)).getText())));
            // An unpaid order must not add diamonds, so the balance stays at 5.
            assertEquals(5, stored(data).getJSONObject("wallets").getJSONObject(ME).getInt("coinBalance"));
        }
    }
}
