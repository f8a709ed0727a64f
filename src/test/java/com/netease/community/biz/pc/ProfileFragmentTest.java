/*
 * Drives a signed-in account's profile pages under Robolectric against a LocalServer. Each test
 * starts that server from the JSON file serverData writes, and some tests add keys to the file
 * before the server starts. Each test signs in through logIn, opens a page by its ntescommunity
 * link, and taps and reads views through the Ui helpers. What the server did is checked by
 * re-reading the same file with read. tapMoreMenu walks another user's more menu for the block and
 * remove-fan tests. After each test, forgetProfile replaces the profile held in ProfileManager.
 */
package com.netease.community.biz.pc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.home.MainActivity;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in user's profile page against the local server, tapped as a finger does: one's own page (the 'me'
 * tab) and its entries, its favorites tab's counts, and another user's page with their posts, follow, block and unblock, and remove-fan.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileFragmentTest {

    /** The server's id for the account 13800138000@mobile */
    private static final String ME = "U55c788ab1744";

    /**
     * U1 follows the account and has a post; U2 has two posts, which the history test opens (a post's page, still open in
     * a later test, reloads when its author is blocked there).
     */
    private static File serverData() throws IOException {
        // The file lies under target and is rewritten by every call, so each test's server starts
        // from the same users, follows and posts; tests that need more read it back, add keys and
        // write it again before starting the server.
        File data = new File("target/profile-test-server.json");
        // The top-level seq matches the highest post seq. follows maps a follower to the users
        // they follow, so U1 listing ME makes U1 ME's one fan. P2 has a title, while P3 and P4
        // carry only a viewpoint, the text the history test waits for.
        Files.write(data.toPath(), ("{\"seq\":4,\"users\":{\"U1\":{\"userId\":\"U1\",\"nick\":\"lakewalker\",\"head\":\"\",\"seq\":1},"
                + "\"U2\":{\"userId\":\"U2\",\"nick\":\"riverwalker\",\"head\":\"\",\"seq\":1}},"
                + "\"follows\":{\"U1\":[\"" + ME + "\"]},"
                + "\"posts\":[{\"docid\":\"P2\",\"skipID\":\"P2\",\"skipType\":\"rec\",\"userId\":\"U1\",\"title\":\"Morning walk by the lake\","
                + "\"ptime\":\"2026-12-01 10:00:00\",\"createTime\":1796119200000,\"seq\":2},"
                + "{\"docid\":\"P3\",\"skipID\":\"P3\",\"skipType\":\"rec\",\"userId\":\"U2\",\"viewpoint\":\"Evening by the river\",\"seq\":3},"
                + "{\"docid\":\"P4\",\"skipID\":\"P4\",\"skipType\":\"rec\",\"userId\":\"U2\",\"viewpoint\":\"Night by the sea\",\"seq\":4}]}")
                .getBytes(StandardCharsets.UTF_8));
        return data;
    }

    /**
     * The account data is stored before the logged-in flag is set. With withProfile,
     * ProfileManager gets a profile whose user id is ME; without it, ProfileManager keeps whatever
     * it holds, which after forgetProfile is an empty ProfileData.
     */
    private static void logIn(boolean withProfile) {
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        if (withProfile) {
            ProfileData me = new ProfileData();
            me.setUserId(ME);
            ProfileManager.INSTANCE.update(me);
        }
        AccountManager.INSTANCE.updateLoginState(true);
    }

    /**
     * The file is read afresh on every call, so await predicates see the server's latest write; an
     * IOException becomes unchecked so the method can run inside lambdas.
     */
    private static JsonObject read(File data) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Opens the more menu (the top bar's share button), taps its entry and confirms the entry's dialog, as a finger does. */
    private static void tapMoreMenu(Activity page, int entry) throws InterruptedException {
        // The top bar's share button opens the more menu as a dialog.
        Ui.tap(page.findViewById(ViewIds.share));
        Ui.idle(500);
        // The latest dialog is the menu just opened; its list may fill after the dialog shows,
        // hence the wait for a first child before counting items.
        RecyclerView entries = ShadowDialog.getLatestDialog().findViewById(ViewIds.menu_list);
        Ui.await(() -> entries.getChildCount() > 0);
        // Each position is scrolled to and given time to lay out before its view holder is asked
        // for, since a RecyclerView only has holders for laid-out positions; the item is matched
        // by its label against the entry's string resource.
        for (int i = 0; i < entries.getAdapter().getItemCount(); i++) {
            entries.scrollToPosition(i);
            Ui.idle(300);
            View item = entries.findViewHolderForAdapterPosition(i).itemView;
            if (page.getString(entry).contentEquals(((TextView) item.findViewById(ViewIds.text)).getText())) {
                Ui.tap(item);
                Ui.idle(500);
                // Tapping the entry opens its own confirm dialog, now the latest; its positive
                // button container carries the action out.
                Ui.tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.corner_dialog_positive_btn_container));
                return;
            }
        }
        // Reached only when no label matched, so the failure names the entry the menu should have
        // offered.
        throw new AssertionError("the more menu offers " + page.getString(entry));
    }

    /** The profile that a test's page loaded (its counts) stays in ProfileManager: the next test starts without it. */
    @After
    public void forgetProfile() {
        ProfileManager.INSTANCE.update(new ProfileData());
    }

    @Test
    public void profileLinkShowsTheUsersNameAndFansFromTheServer() throws Exception {
        // Every test here starts by pausing ShadowChoreographer, so frame callbacks do not run by
        // themselves while the page loads.
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start("--data", serverData().getPath())) {
            // logIn(false) gives ProfileManager no profile with ME, so the page opened with no id
            // has only the login and the server to learn the user from.
            logIn(false);
            Activity page = Ui.open("ntescommunity://nc/profile", SingleFragmentActivity.class);
            // The server names a new account after its phone number
            assertNotNull(Ui.awaitText(page, "13800138000"));
            // The fans label's parent is the count's container; its num view reads 1 because U1 is
            // the only user whose follows list holds ME.
            View fans = (View) Ui.findText(page.getWindow().getDecorView(), page.getString(ResourceIds.biz_pc_tie_fans)).getParent();
            assertEquals("1", ((TextView) fans.findViewById(ViewIds.num)).getText().toString());
            // The notes tab's title is its label alone: no count of one's notes is given, and the favorites' is not its own
            assertNotNull(Ui.findText(page.getWindow().getDecorView(), page.getString(ResourceIds.biz_fav_tab_rec, "").trim()));
        }
    }

    @Test
    public void ownPageEntriesOpenTheirPages() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start("--data", serverData().getPath())) {
            logIn(true);
            // The 'me' tab, above the bottom tabs
            Activity page = Ui.open("ntescommunity://nc/newRoot?tab=user", MainActivity.class);
            assertNotNull(Ui.awaitText(page, "13800138000"));
            // The follow button exists in the layout but is not shown here; isShown is false when
            // the view or any ancestor is not visible.
            assertFalse("no follow button on one's own page", page.findViewById(ViewIds.follow_button).isShown());
            // The follow and fans counts are reached through their labels' parents, and those
            // containers are what the loop taps.
            View follows = (View) Ui.findText(page.getWindow().getDecorView(), page.getString(ResourceIds.biz_pc_tie_follow)).getParent();
            View fans = (View) Ui.findText(page.getWindow().getDecorView(), page.getString(ResourceIds.biz_pc_tie_fans)).getParent();
            // Each row pairs a view a finger taps with the simple class name of the fragment its
            // page should host.
            Object[][] entries = {
                    {page.findViewById(ViewIds.setting), "SettingFragment"},
                    {page.findViewById(ViewIds.edit), "EditProfileSettingFragment"},
                    {page.findViewById(ViewIds.wallet_container), "MyWalletHomeFragment"},
                    {page.findViewById(ViewIds.chat_group_created_container), "ChatCreatedJoinedTabFragment"},
                    {page.findViewById(ViewIds.scan), "QRCodeFragment"},
                    {page.findViewById(ViewIds.qr_code_view), "NtesRNFragment"},
                    {page.findViewById(ViewIds.history_container), "MilkHistoryFragment"},
                    {page.findViewById(ViewIds.draft_container), "DraftFragment"},
                    {follows, "UserListTabFragment"},
                    {fans, "UserListTabFragment"},
            };
            for (Object[] entry : entries) {
                // A finger on the entry: the window hands it to whatever lies there
                Ui.tap((View) entry[0]);
                // getNextStartedActivity takes the oldest unconsumed started intent, so each row
                // is checked against the intent its own tap produced, as long as no earlier tap
                // started more than one.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertNotNull(entry[1] + " opens", next);
                // The fragment_name extra holds a fully qualified class name, so the match is on a
                // dot plus the simple name: a name like MyWalletHomeFragment would not pass for
                // WalletHomeFragment.
                assertTrue(next.getStringExtra("fragment_name") + " is " + entry[1],
                        next.getStringExtra("fragment_name").endsWith("." + entry[1]));
            }
        }
    }

    @Test
    public void groupTabsListTheOwnedAndTheJoinedGroupsApart() throws Exception {
        ShadowChoreographer.setPaused(true);
        // This test's data gains a groups map before the server reads the file at start.
        File data = serverData();
        // The account owns one group and is only a member of U1's
        JsonObject kept = read(data);
        // Group 200001 is owned by ME, so it belongs on the created tab; 200002 is owned by U1
        // with ME only a member, so it belongs on the joined tab. Each tab's count is therefore 1.
        kept.add("groups", JsonParser.parseString("{\"200001\":{\"groupId\":\"200001\",\"teamId\":\"200001\",\"name\":\"Lake friends\","
                + "\"owner\":\"" + ME + "\",\"members\":[\"" + ME + "\",\"U1\"],\"publicDisplay\":true,\"seq\":5},"
                + "\"200002\":{\"groupId\":\"200002\",\"teamId\":\"200002\",\"name\":\"River friends\","
                + "\"owner\":\"U1\",\"members\":[\"U1\",\"" + ME + "\"],\"publicDisplay\":true,\"seq\":6}}"));
        Files.write(data.toPath(), kept.toString().getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            logIn(true);
            Activity page = Ui.open("ntescommunity://nc/newRoot?tab=user", MainActivity.class);
            assertNotNull(Ui.awaitText(page, "13800138000"));
            Ui.tap(page.findViewById(ViewIds.chat_group_created_container));
            // The tap started an activity that nothing runs on its own; building it from that
            // intent and calling setup creates, starts and resumes it.
            Activity groups = Robolectric.buildActivity(SingleFragmentActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            View window = groups.getWindow().getDecorView();
            assertTrue("the created tab lists the owned group with its count", Ui.await(() -> Ui.named(window, "Lake friends", 1) != null
                    && Ui.named(window, groups.getString(ResourceIds.biz_pc_chat_created_num, "1"), 1) != null));
            // Checked while the created tab is still the one showing, before the joined title is
            // tapped.
            assertNull("and not the joined one", Ui.named(window, "River friends", 1));
            // Both titles show whole above the list; the joined one lists the other's group alone, and the close icon ends the page
            String joined = groups.getString(ResourceIds.biz_pc_chat_joined_num, "1");
            assertTrue(Ui.await(() -> Ui.apart(Ui.named(window, groups.getString(ResourceIds.biz_pc_chat_created_num, "1"), 1),
                    Ui.named(window, joined, 1), groups.findViewById(ViewIds.icon), groups.findViewById(ViewIds.viewPager))));
            // Tapping the joined title switches tabs; the wait passes only once River friends
            // shows and Lake friends no longer does.
            Ui.tap(Ui.named(window, joined, 1));
            assertTrue(Ui.awaitDrawn(window, () -> Ui.named(window, "River friends", 1) != null && Ui.named(window, "Lake friends", 1) == null));
            // The close icon is expected to finish the groups page at once.
            Ui.tap(groups.findViewById(ViewIds.icon));
            assertTrue(groups.isFinishing());
        }
    }

    @Test
    public void ownFavoritesTabLabelsCarryTheServersCounts() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = serverData();
        // The account favorited U1's post and a topic
        JsonObject kept = read(data);
        // favorites maps an item id to the users who favorited it. P2 is U1's post and T1 is the
        // topic added below, so ME has one favorited post, one topic and no collection.
        kept.add("favorites", JsonParser.parseString("{\"P2\":[\"" + ME + "\"],\"T1\":[\"" + ME + "\"]}"));
        kept.add("topics", JsonParser.parseString("{\"T1\":{\"topicId\":\"T1\",\"title\":\"Lakes\",\"topicName\":\"Lakes\",\"seq\":1}}"));
        Files.write(data.toPath(), kept.toString().getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            logIn(true);
            // With logIn(true) and no id, the profile link opens ME's own page.
            Activity page = Ui.open("ntescommunity://nc/profile", SingleFragmentActivity.class);
            assertNotNull(Ui.awaitText(page, "13800138000"));
            // Its tab lies past the strip's right edge: a finger drawn left over the strip brings it in
            View strip = Ui.findText(page.getWindow().getDecorView(), page.getString(ResourceIds.biz_record_tab_title));
            // One gesture: every event shares the down time taken here, with DOWN at step 0, MOVE
            // at steps 1 to 9 and UP at step 10, eleven events in all.
            long down = android.os.SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i++) Ui.finger(strip, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, down, i, true);
            Ui.idle(1000);
            // The first touch stops the strip's fling (its scroller runs on frames, which nothing draws here), the second opens the tab
            Ui.tap(Ui.findText(page.getWindow().getDecorView(), page.getString(ResourceIds.biz_favorite)));
            Ui.tap(Ui.findText(page.getWindow().getDecorView(), page.getString(ResourceIds.biz_favorite)));
            // The favorites list (whose answer carries its count too) shows the post, under labels with the server's counts
            assertNotNull("the favorited post is listed", Ui.awaitText(page, "Morning walk by the lake"));
            // The idle gives the counts that arrive with the list time to reach the tab labels
            // before they are read.
            Ui.idle(500);
            // countView holds the post tab's label; with one favorited post it must equal
            // biz_fav_tab_rec formatted with 1.
            assertEquals(page.getString(ResourceIds.biz_fav_tab_rec, "1"), ((TextView) page.findViewById(ViewIds.countView)).getText().toString());
            assertNotNull(Ui.findText(page.getWindow().getDecorView(), page.getString(ResourceIds.biz_fav_tab_topic, "1")));
            // The collection count is 0 because the data favorites no collection.
            assertNotNull(Ui.findText(page.getWindow().getDecorView(), page.getString(ResourceIds.biz_fav_tab_collection, "0")));
        }
    }

    @Test
    public void historyPageListsTheOpenedPosts() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start("--data", serverData().getPath())) {
            logIn(true);
            // P3 and P4 are U2's posts; each one's viewpoint text is what its post page shows and
            // what the history list later lists.
            String[][] posts = {{"P3", "Evening by the river"}, {"P4", "Night by the sea"}};
            for (String[] post : posts) {
                // Each post page is opened, and its text awaited, before the 'me' tab, so the
                // posts are opened before history is looked at.
                assertNotNull(Ui.awaitText(Ui.open("ntescommunity://nc/recImg?id=" + post[0], SingleFragmentActivity.class), post[1]));
            }
            Activity page = Ui.open("ntescommunity://nc/newRoot?tab=user", MainActivity.class);
            assertNotNull(Ui.awaitText(page, "13800138000"));
            Ui.tap(page.findViewById(ViewIds.history_container));
            // As with the groups page, the started intent is built into a running activity by
            // hand.
            Activity history = Robolectric.buildActivity(SingleFragmentActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            // Each card's history stub holds its edit check box
            for (String[] post : posts) {
                assertNotNull(post[1] + " is listed", Ui.awaitText(history, post[1]));
            }
            assertNotNull("the title is in the window",
                    Ui.named(history.getWindow().getDecorView(), history.getString(ResourceIds.news_pc_history_title), 1));
        }
    }

    @Test
    public void followingAndUnfollowingAnotherUserFromTheirPage() throws Exception {
        ShadowChoreographer.setPaused(true);
        // data is kept so the lambdas below can re-read the file the server writes.
        File data = serverData();
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            logIn(true);
            // With id=U1 the page is another user's, so the follow button offers to follow.
            Activity page = Ui.open("ntescommunity://nc/profile?id=U1", SingleFragmentActivity.class);
            assertNotNull(Ui.awaitText(page, "lakewalker"));
            View follow = page.findViewById(ViewIds.follow_button);
            assertNotNull(Ui.findText(follow, page.getString(ResourceIds.biz_pc_profile_follow)));
            Ui.tap(follow);
            // follows has no ME key until ME follows someone, so has is checked before the array
            // is read; the array is then searched as text for U1.
            assertTrue("the server keeps the follow", Ui.await(() -> read(data).getAsJsonObject("follows").has(ME)
                    && read(data).getAsJsonObject("follows").getAsJsonArray(ME).toString().contains("U1")));
            // U1 already follows ME in the data, so once ME follows back the button turns to the
            // mutual-follow label.
            assertTrue("the button shows both following", Ui.await(() -> Ui.findText(follow, page.getString(ResourceIds.biz_pc_profile_follow_mutual)) != null));
            Ui.tap(follow);
            // The follow made follows[ME] exist, so here its array is read directly.
            assertTrue("the server drops the follow", Ui.await(() -> !read(data).getAsJsonObject("follows").getAsJsonArray(ME).toString().contains("U1")));
            assertTrue("the button offers to follow again", Ui.await(() -> Ui.findText(follow, page.getString(ResourceIds.biz_pc_profile_follow)) != null));
        }
    }

    @Test
    public void anotherUsersPageListsTheirPosts() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = serverData();
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            logIn(true);
            Activity page = Ui.open("ntescommunity://nc/profile?id=U1", SingleFragmentActivity.class);
            assertNotNull(Ui.awaitText(page, "lakewalker"));
            // The notes tab is found by its label with an empty count, trimmed, the same label the
            // first test looks for on one's own page.
            Ui.tap(Ui.findText(page.getWindow().getDecorView(), page.getString(ResourceIds.biz_fav_tab_rec, "").trim()));
            // P2 is U1's only post, so its title shows on U1's notes tab.
            assertNotNull("the user's post is listed", Ui.awaitText(page, "Morning walk by the lake"));
        }
    }

    @Test
    public void blockingAndUnblockingAnotherUser() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = serverData();
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            logIn(true);
            Activity page = Ui.open("ntescommunity://nc/profile?id=U1", SingleFragmentActivity.class);
            assertNotNull(Ui.awaitText(page, "lakewalker"));
            // The block entry's confirm is accepted inside tapMoreMenu.
            tapMoreMenu(page, ResourceIds.biz_setting_menu_black);
            // Taken right after that confirm was tapped, this is the block's dialog; it is kept to
            // tell the unblock's confirm apart from it later.
            Dialog confirm = ShadowDialog.getLatestDialog();
            // Once the block lands, the server's blocks map has a key for ME.
            assertTrue("the server keeps the block", Ui.await(() -> read(data).getAsJsonObject("blocks").has(ME)));
            // The block's answer closes the helper's latest confirm: the unblock's is asked for after it
            assertTrue("the page offers to unblock", Ui.await(() -> !confirm.isShowing() && page.findViewById(ViewIds.un_black).isShown()));
            Ui.tap(page.findViewById(ViewIds.un_black));
            // A latest dialog that differs from the block's and is showing means the unblock
            // opened a confirm of its own.
            assertTrue("the unblock asks its confirm", Ui.await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.corner_dialog_positive_btn_container));
            // Unblocking leaves blocks[ME] in place as an empty array, so its size is checked
            // rather than the key.
            assertTrue("the server drops the block", Ui.await(() -> read(data).getAsJsonObject("blocks").getAsJsonArray(ME).size() == 0));
            assertTrue("the unblock button goes", Ui.await(() -> !page.findViewById(ViewIds.un_black).isShown()));
        }
    }

    @Test
    public void removingAFanFromTheMoreMenu() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = serverData();
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            logIn(true);
            Activity page = Ui.open("ntescommunity://nc/profile?id=U1", SingleFragmentActivity.class);
            assertNotNull(Ui.awaitText(page, "lakewalker"));
            // Removing a fan goes through the same menu and confirm as blocking.
            tapMoreMenu(page, ResourceIds.biz_setting_menu_remove_fans);
            // U1's follows list held ME in serverData, which is what made U1 a fan; removing the
            // fan takes ME out of it.
            assertTrue("the server drops the fan", Ui.await(() -> !read(data).getAsJsonObject("follows").getAsJsonArray("U1").toString().contains(ME)));
        }
    }
}
