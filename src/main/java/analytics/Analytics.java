/*
 * Static reporting calls: a bare tag to GalaxyReporter, an EntryClickEvent with its source, and
 * the page name for GalaxyTracker.
 */
package analytics;

import com.netease.newsreader.common.galaxy.bean.EntryClickEvent;

/**
 * 简单埋点入口：事件、带来源的入口点击和页面名。
 */
public class Analytics {

    /**
     * 只有事件名的入口点击，空事件名不发送。
     */
    public static void onEvent(String tag) {
        GalaxyReporter.reportEntryClickSimple(tag);
    }

    /**
     * 入口点击：事件名、对象 id，以及来源和来源 id。
     */
    public static void trackEvent(String tag, String id, String from, String fromId) {
        // A null or empty tag returns before an event is built, so nothing is sent.
        if (tag == null || tag.isEmpty()) {
            return;
        }
        new EntryClickEvent(tag, id).setFrom(from, fromId).send();
    }

    /**
     * 给当前栏目记上页面名。
     */
    public static void trackPage(String pageName) {
        GalaxyTracker.setPageName(pageName);
    }
}
