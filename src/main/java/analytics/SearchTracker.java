/*
 * Points the shared DiscoverConfig overrides at the search column while a search is active and
 * restores them afterwards. searchDepth counts nested startSearch calls. Only the outermost start
 * saves the current values, sets the search ones, reports and begins the SearchStartEvent. Only
 * the matching final endSearch sends the SearchEndEvent, restores the saved values and reports
 * again.
 */
package analytics;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.galaxy.bean.base.SendGuard;
import com.netease.newsreader.common.galaxy.bean.search.SearchEndEvent;
import com.netease.newsreader.common.galaxy.bean.search.SearchStartEvent;

import app.config2.DiscoverConfig;
import app.res.ResourceIds;

public class SearchTracker {

    private static String savedPageName;
    private static String savedPageId;
    private static String savedColumnId;

    private static SendGuard tracker = new SendGuard();
    private static int searchDepth = 0;

    public static void endSearch() {
        // Calls must pair with startSearch, because the restore below runs only when the count
        // returns exactly to zero.
        searchDepth -= 1;
        if (searchDepth == 0) {
            tracker.endSend(new SearchEndEvent());
            DiscoverConfig.setTabIdOverride(savedColumnId);
            DiscoverConfig.setColumnIdOverride(savedPageId);
            DiscoverConfig.setExtraOverride(savedPageName);

            // 重新上报
            GalaxyReporter.logListEvent(GalaxyTracker.buildPageKey());
            GalaxyReporter.reportUserIdLog();

            // Cleared so the next outermost startSearch records fresh values.
            savedPageId = "";
            savedColumnId = "";
            savedPageName = "";
        }
    }

    public static void startSearch() {
        if (searchDepth == 0) {
            savedColumnId = DiscoverConfig.getTabId();
            savedPageId = DiscoverConfig.getColumnIdOverride();
            savedPageName = DiscoverConfig.getExtraOverride();
            // set columnId to search
            DiscoverConfig.setExtraOverride("");
            DiscoverConfig.setTabIdOverride(Core.context().getString(ResourceIds.biz_news_column_id_search));
            DiscoverConfig.setColumnIdOverride(Core.context().getString(ResourceIds.biz_news_column_name_search));

            GalaxyReporter.reportUserIdLog();
            GalaxyReporter.logListEvent(GalaxyTracker.buildPageKey());

            tracker.beginSend(new SearchStartEvent());
        }
        searchDepth += 1;
    }
}
