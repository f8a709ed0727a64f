/*
 * Seeds one hive, opens the home screen, and taps the hive column's tab. A helper finds the child
 * fragment of a given class that the pager marks as shown; the guide must come first, its square
 * entrance must be laid out, and clicking it must put the hive square in the guide's place,
 * listing the seeded hive.
 */
package com.netease.community.biz.home;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.community.biz.hive.HiveGuideFragment;
import com.netease.community.biz.hive.square.HiveFragment;

import org.junit.Test;

import java.io.FileWriter;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.R;
import app.res.ViewIds;
import start.LocalServer;

import static org.junit.Assert.assertTrue;
import static start.Ui.await;
import static start.Ui.findText;
import static start.Ui.open;

/** The home's hive tab first shows its guide; the guide's entrance opens the hive square in its place, with the server's hives. */
@RunWith(RobolectricTestRunner.class)
public class HiveTabTest {

    /**
     * Same search as the helper in BottomTabsTest, but it matches on getUserVisibleHint rather
     * than isVisible, so it picks the pager's current page; it returns null when there is none.
     */
    private static Fragment hiveTab(Activity home, Class<?> type) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.getUserVisibleHint()) return child;
            }
        }
        return null;
    }

    @Test
    public void hiveGuideEntranceOpensTheHiveSquare() throws Exception {
        // Frames stay paused until the helpers move the clock.
        ShadowChoreographer.setPaused(true);
        try (FileWriter out = new FileWriter("target/hive-tab-data.json")) {
            // A single hive; the top-level seq is set above the hive's own seq of 1.
            out.write("{\"seq\": 3, \"hives\": {\"H1\": {\"hiveCode\": \"H1\", \"name\": \"Cat hive\", \"seq\": 1}}}");
        }
        try (LocalServer server = LocalServer.start("--data", "target/hive-tab-data.json")) {
            Activity home = open("ntescommunity://nc/newRoot?tab=home", MainActivity.class);
            // The tab is found by its title from the app's strings; the loop below climbs to its
            // clickable ancestor.
            View tab = findText(home.getWindow().getDecorView(), home.getString(R.string.column_hive));
            while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();  // the tab around its title
            tab.performClick();
            assertTrue("the hive tab shows its guide", await(() -> hiveTab(home, HiveGuideFragment.class) != null));

            View entrance = hiveTab(home, HiveGuideFragment.class).getView().findViewById(ViewIds.honeycomb_square_entrance);
            // isShown needs the entrance and every one of its ancestors to be visible and
            // attached, and a width above zero shows it was laid out.
            assertTrue("its entrance shows", entrance.isShown() && entrance.getWidth() > 0);
            entrance.performClick();
            // Awaited, because the square replaces the guide only after the click has been
            // handled.
            assertTrue("the entrance opens the hive square", await(() -> hiveTab(home, HiveFragment.class) != null));
            // hiveTab is called again on every poll, so it sees the square fragment that is
            // current at that moment.
            assertTrue("which shows the server's hives", await(() -> findText(hiveTab(home, HiveFragment.class).getView(), "Cat hive") != null));
        }
    }
}
