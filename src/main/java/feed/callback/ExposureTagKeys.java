package feed.callback;

import app.res.ViewIds;

/**
 * View tag keys of the exposure reporting: list items keep their ListItemEventCell under
 * itemMode (and the column's under columnMode), lists keep the listeners that report them.
 */
public final class ExposureTagKeys {

    /**
     * 条目曝光数据
     */
    public static final int itemMode = ViewIds.galaxy_evx_tag;

    /**
     * 栏目曝光数据
     */
    public static final int columnMode = ViewIds.galaxy_evx_tag_2;

    public static final int[] allModes = {itemMode, columnMode};

    /**
     * The key that ExposureHelper reads items under.
     */
    public static final int defaultMode = itemMode;

    /**
     * ExposureTracker's pre-draw listener.
     */
    public static final int tagKey = ViewIds.galaxy_ev_expose_record_tag;

    public static final int recyclerListenerKey = ViewIds.galaxy_hev_list_listener_tag;

    public static final int pagerListenerKey = ViewIds.galaxy_hev_pager_listener_tag;

    /*
     * Names under which the item views' exposure data is set and read: all are itemMode, so
     * what one holder sets is what the exposure reporting and the click reporting read.
     */
    public static final int ITEM = itemMode;
    public static final int ITEM_TAG = itemMode;
    public static final int ITEM_DATA = itemMode;
    public static final int ITEM_EVENT_TAG = itemMode;
    public static final int ITEM_EVENT_CELL = itemMode;
    public static final int LIST_ITEM = itemMode;
    public static final int LIST_ITEM_EVENT = itemMode;
    public static final int LIST_ITEM_EVENT_CELL = itemMode;
    public static final int EVENT_CELL = itemMode;
    public static final int EVENT_CELL_KEY = itemMode;
    public static final int EVENT_CELL_TAG_KEY = itemMode;
    public static final int GALAXY_EVENT_CELL = itemMode;
    public static final int COMMENT_ITEM = itemMode;
    public static final int EXPOSURE = itemMode;
    public static final int exposureTag = itemMode;
    public static final int itemTagKey = itemMode;
    public static final int listItemEvent = itemMode;

    private ExposureTagKeys() {
    }
}
