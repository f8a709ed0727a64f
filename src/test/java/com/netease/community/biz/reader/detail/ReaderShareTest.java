/*
 * Opens a published post's detail page and drives its share panel through a helper. The helper
 * taps the top bar's last button, searches a given list for an entry by its label and taps that
 * entry. The test walks every share platform and expects each one's not-installed toast. It then
 * taps copy link and reads the clipboard for a link ending in the post's path. Last, it taps
 * report and checks that the started intent names the report fragment.
 */
package com.netease.community.biz.reader.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.report.fragment.ContentReportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Ui.await;
import static start.Ui.awaitText;
import static start.Ui.idle;

/**
 * The post page's share button opens the share panel: each platform answers "not installed", copy link copies
 * the post's short link from the server, report opens the report page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderShareTest {

    /**
     * Opens the share panel, taps the entry whose text equals name in the RecyclerView with id
     * list, and returns that item; throws AssertionError when no entry matches. Each position is
     * scrolled into view first, because findViewHolderForAdapterPosition returns null for items
     * that are not bound.
     */
    private static View tapEntry(Activity detail, int list, String name) throws InterruptedException {
        ViewGroup bar = detail.findViewById(ViewIds.news_top_bar_default_state_right);
        // The share button is the last child of the top bar's right-hand group.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // Because the clock is paused, the idles give the dialog time to open and give the tapped
        // entry's work time to run.
        idle(1000);
        Dialog panel = ShadowDialog.getLatestDialog();
        RecyclerView entries = panel.findViewById(list);
        // Waiting for at least one child means the adapter is attached and laid out before its
        // items are counted.
        await(() -> entries.getChildCount() > 0);
        for (int i = 0; i < entries.getAdapter().getItemCount(); i++) {
            entries.scrollToPosition(i);
            idle(300);
            View item = entries.findViewHolderForAdapterPosition(i).itemView;
            if (name.contentEquals(((TextView) item.findViewById(ViewIds.text)).getText())) {
                item.performClick();
                idle(3000);
                return item;
            }
        }
        throw new AssertionError("the panel offers " + name);
    }

    /**
     * Returns the latest toast's text, read from its custom view by id, or null when no toast has
     * been shown.
     */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(ViewIds.toasttext)).getText().toString();
    }

    @Test
    public void sharePanelOffersEachPlatformAndCopiesTheLink() throws Exception {
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        try (LocalServer server = LocalServer.start()) {
            server.publish("lakewalker@example.com", "Morning walk");
            Intent open = AppRouter.createReaderDetailIntent(app, "P2");
            Activity detail = Robolectric.buildActivity(
                    Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            assertNotNull(awaitText(detail, "Morning walk"));

            // Each row pairs a platform's label with the toast it shows when its app is absent,
            // and both are compared as resolved strings.
            int[][] platforms = {{ResourceIds.biz_sns_type_name_weixin, ResourceIds.share_wx_no_client},
                    {ResourceIds.biz_sns_type_name_weixin_timeline, ResourceIds.share_wx_no_client},
                    {ResourceIds.biz_sns_type_name_qqfriends, ResourceIds.share_qq_no_client},
                    {ResourceIds.biz_sns_type_name_qzone, ResourceIds.share_qq_no_client},
                    {ResourceIds.biz_sns_type_name_sina, ResourceIds.share_wb_no_client}};
            for (int[] platform : platforms) {
                tapEntry(detail, ViewIds.share_list, app.getString(platform[0]));
                // The platform's label doubles as the failure message, so a failure names the
                // platform that broke.
                assertEquals(app.getString(platform[0]), app.getString(platform[1]), lastToast());
            }

            tapEntry(detail, ViewIds.menu_list, app.getString(ResourceIds.biz_sns_type_name_copy_url));
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copy link can set the clipboard after the tap returns, so the test waits for a clip
            // before reading it.
            await(clipboard::hasPrimaryClip);
            String copied = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
            // Only the suffix is checked, so the host part of the served link can vary.
            assertTrue("the share carries the server's short link: " + copied, copied.endsWith("/s/P2"));

            tapEntry(detail, ViewIds.menu_list, app.getString(ResourceIds.biz_menu_report));
            Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("the report entry opens the report page", ContentReportFragment.class.getName(),
                    report.getStringExtra("fragment_name"));
        }
    }
}
