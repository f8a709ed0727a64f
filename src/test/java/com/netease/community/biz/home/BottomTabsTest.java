/*
 * Signs a user in through the account and profile managers, opens the home screen, and moves
 * through the square and mine bottom tabs and then the profile's side drawer. Each tab's page sits
 * one level down, inside the fragments of the activity's fragment manager, so a helper searches
 * there for the visible page of a given class. Nothing draws frames while the choreographer is
 * paused, so every wait on the drawer calls computeScroll to move its slide forward one step.
 */
package com.netease.community.biz.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.pc.ProfileFragment;
import com.netease.community.biz.reader.community.CommunitySquareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.Ui.await;
import static start.Ui.findText;
import static start.Ui.open;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user taps the square and the "mine" bottom tabs: each shows its page, the profile with its (empty) record list and its drawer button, whose side menu shows its entries and opens the wallet, and opens again once closed (the message tab: MessageTabTest). */
@RunWith(RobolectricTestRunner.class)
public class BottomTabsTest {

    /**
     * Looks only at the children of each top-level fragment and returns the first visible one of
     * the given type, or null; callers poll it with await until the tab's page attaches.
     */
    private static Fragment shown(Activity home, Class<?> type) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                // isVisible rules out pages that stay attached but hidden, so the tab just left
                // does not match.
                if (type.isInstance(child) && child.isVisible()) return child;
            }
        }
        return null;
    }

    @Test
    public void squareAndMineTabsShowTheirPages() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            // The final field repeats the number, and the profile page is later awaited until that
            // number appears on it.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            // The server's user id for this account; FollowFeedTest keys the same account's
            // follows by it.
            me.setUserId("U7945bd832373");
            ProfileManager.INSTANCE.update(me);
            // The login state is switched on last, after the account and profile are in place.
            AccountManager.INSTANCE.updateLoginState(true);

            Activity home = open("ntescommunity://nc/newRoot?tab=home", MainActivity.class);
            home.findViewById(ViewIds.main_tab_square).performClick();
            assertTrue("the square tab shows the square", await(() -> shown(home, CommunitySquareFragment.class) != null));
            // Looked up again after the await has shown the page is present, so getView is not
            // called on null.
            View square = shown(home, CommunitySquareFragment.class).getView();
            assertTrue("its joined motifs, none, show the empty view",
                    await(() -> findText(square, home.getString(app.R.string.biz_commnunity_my_joined_motif_empty)) != null));
            // Checked once, right after the empty view appears, so an error shown in its place
            // would fail here.
            assertNull("and no network error over it", findText(square, home.getString(app.R.string.news_base_empty_error_net_title)));

            home.findViewById(ViewIds.main_tab_pc).performClick();
            assertTrue("the mine tab shows the profile", await(() -> shown(home, ProfileFragment.class) != null
                    && findText(shown(home, ProfileFragment.class).getView(), "13800138000") != null));
            View page = shown(home, ProfileFragment.class).getView();
            View error = page.findViewById(ViewIds.error_empty_view);
            // Passes only if the error view never shows during the whole wait, that is, when await
            // gives up and returns false.
            assertFalse("the record list loads without an error", await(() -> error.isShown()));

            page.findViewById(ViewIds.biz_drawer_menu).performClick();
            // The drawer is taken to be the first child of the activity's content view.
            DrawerLayout drawer = (DrawerLayout) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
            // The drawer slides in as it is drawn (Robolectric draws nothing by itself)
            assertTrue("the profile's drawer button opens the side menu", await(() -> {
                // A draw pass would normally call computeScroll; calling it here advances the open
                // animation by one step for each poll.
                drawer.computeScroll();
                return drawer.isDrawerOpen(GravityCompat.START);
            }));
            // The wallet entry is found by its resource text inside the drawer's scroll container;
            // a width above zero shows it was laid out and not merely inflated.
            View wallet = findText(home.findViewById(ViewIds.biz_drawer_scroll_container), home.getString(ResourceIds.biz_drawer_menu_wallet));
            assertTrue("its entries show their words", wallet != null && wallet.getWidth() > 0);
            home.findViewById(ViewIds.biz_drawer_menu_ll_wallet).performClick();
            // This takes the activity start that the click recorded, and removes it from the
            // queue.
            Intent next = shadowOf(home).getNextStartedActivity();
            // toUri(0) turns the intent, extras included, into a string, so the fragment's class
            // name can be found inside it.
            assertTrue("the wallet entry opens the wallet", next != null && next.toUri(0).contains("MyWalletHomeFragment"));

            // The drawer closes behind the wallet; back on the tab, its button, tapped where a finger would, opens it again
            assertTrue(await(() -> {
                drawer.computeScroll();
                return !drawer.isDrawerVisible(GravityCompat.START);
            }));
            // One more step after the drawer is hidden lets it settle before the next tap.
            drawer.computeScroll();  // the frame that follows
            // Ui.tap goes through the touch path, unlike performClick, so a view lying over the
            // button would catch the tap.
            Ui.tap(page.findViewById(ViewIds.biz_drawer_menu));
            assertTrue("the drawer opens again", await(() -> {
                drawer.computeScroll();
                return drawer.isDrawerOpen(GravityCompat.START);
            }));
        }
    }
}
