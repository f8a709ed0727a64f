package app.feed.list;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ListItemEventCell;

import feed.callback.ExposureTagKeys;
import feed.callback.FeedPageCallback;

import java.util.List;
import java.util.UUID;

/**
 * Exposure events of one feed list: items that were on screen long enough are collected while the
 * page is visible and reported under the list's column when they leave, the page hides or the list
 * is reset.
 */
public class GalaxyEvents implements FeedPageCallback {

    private final FeedPageCallback.FeedItemInfo config;
    private final ExposureRecorder recorder = new ExposureRecorder();
    private RecyclerView recyclerView;
    private final AttachListener attachListener = new AttachListener();
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::collectHidden;
    private View observedScrollView;
    private boolean userVisible = true;
    private boolean resumed;
    private String sessionId = newId();
    private String listId = newId();

    public GalaxyEvents(FeedPageCallback.FeedItemInfo config) {
        this.config = config;
    }

    private static String newId() {
        return UUID.randomUUID().toString();
    }

    private boolean isTracking() {
        return userVisible && resumed && (config == null || config.isEnabled());
    }

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeOnChildAttachStateChangeListener(attachListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnChildAttachStateChangeListener(attachListener);
        }
    }

    /**
     * For a list laid out in an outer scroll view: the scroll view moves the items, so scrolling it
     * is watched as well.
     */
    public void attach(RecyclerView recyclerView, View scrollView) {
        bindRecyclerView(recyclerView);
        removeScrollListener();
        if (scrollView instanceof NestedScrollView) {
            ((NestedScrollView) scrollView).setOnScrollChangeListener(
                    (NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> collectHidden());
        } else if (scrollView != null) {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            observedScrollView = scrollView;
        }
    }

    private void removeScrollListener() {
        if (observedScrollView != null) {
            observedScrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            observedScrollView = null;
        }
    }

    /**
     * Items scrolled out of sight inside an outer scroll view are recorded as they leave.
     */
    private void collectHidden() {
        if (recyclerView == null || !isTracking()) {
            return;
        }
        List<ListItemEventCell> all = ExposureRecorder.collectVisible(recyclerView, false);
        List<ListItemEventCell> visible = ExposureRecorder.collectVisible(recyclerView, true);
        all.removeAll(visible);
        recorder.addAll(all);
        recorder.markUnexposed(all);
    }

    /**
     * A new first page starts a new list: what was seen of the old one is reported first.
     */
    public void loadFirstPage() {
        flush();
        listId = newId();
        startVisible();
    }

    public void onPageReset() {
        flush();
        sessionId = newId();
        listId = newId();
        startVisible();
    }

    @Override
    public void reload() {
        loadFirstPage();
    }

    @Override
    public void selectColumn(String columnId) {
        onPageReset();
    }

    public void setUserVisible(boolean visible) {
        if (userVisible == visible) {
            return;
        }
        if (!visible) {
            flush();
        }
        userVisible = visible;
        if (visible) {
            startVisible();
        }
    }

    public void onUserVisibleHintChanged(boolean isVisibleToUser) {
        setUserVisible(isVisibleToUser);
    }

    @Override
    public void onResume() {
        resumed = true;
        startVisible();
    }

    @Override
    public void onPause() {
        flush();
        resumed = false;
    }

    @Override
    public void onDestroyView() {
        flush();
        removeScrollListener();
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(attachListener);
            recyclerView = null;
        }
    }

    /**
     * Items on screen when tracking starts count from now.
     */
    private void startVisible() {
        if (recyclerView != null && isTracking()) {
            recorder.markUnexposed(ExposureRecorder.collectVisible(recyclerView, true));
        }
    }

    /**
     * Records what is on screen and reports all recorded items of this list.
     */
    private void flush() {
        if (recyclerView != null && isTracking()) {
            List<ListItemEventCell> visible = ExposureRecorder.collectVisible(recyclerView, true);
            recorder.addAll(visible);
            recorder.markUnexposed(visible);
        }
        if (config != null) {
            recorder.flush(getChannelId(), config.getTitle(), config.getItemType(), config.getItemId(), config.getSubtitle());
        } else {
            recorder.clear();
        }
    }

    public String getListId() {
        return listId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getChannelId() {
        return config instanceof GalaxyEvConfig ? ((GalaxyEvConfig) config).getColumnD() : "";
    }

    public String getSourceId() {
        return config == null ? "" : config.getSource();
    }

    private class AttachListener implements RecyclerView.OnChildAttachStateChangeListener {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            ExposureTracker.attach(view);
            Object tag = view.getTag(ExposureTagKeys.ITEM_EVENT_CELL);
            if (tag instanceof ListItemEventCell && isTracking()) {
                ((ListItemEventCell) tag).start(false);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            Object tag = view.getTag(ExposureTagKeys.ITEM_EVENT_CELL);
            if (tag instanceof ListItemEventCell && isTracking()) {
                ListItemEventCell cell = (ListItemEventCell) tag;
                cell.setRatio(ExposureTracker.getVisibleRatio(view));
                recorder.addItem(cell);
            }
            ExposureTracker.detach(view);
        }
    }

    /**
     * What a list tells its exposure events. Every member has a default; a list overrides the ones
     * it knows. Names that callers use for the same value fall back on one another: the page name
     * on its key and title, the column on its name and tag, visibility on the tab, column, group
     * and target.
     */
    public abstract static class GalaxyEvConfig implements FeedPageCallback.FeedItemInfo {

        public String getPageName() {
            return getPageKey();
        }

        public String getPageKey() {
            return eventColumnName();
        }

        public String eventColumnName() {
            return getPanelTitle();
        }

        public String getPanelTitle() {
            return "";
        }

        public String getPageId() {
            return "";
        }

        /** Column id. */
        public String getColumnD() {
            return getColumnDName();
        }

        public String getColumnDName() {
            return getCollectionId();
        }

        public String getCollectionId() {
            return getUserId();
        }

        public String getUserId() {
            return "";
        }

        /** Column name. */
        public String getColumnT() {
            return getColumnName();
        }

        public String getColumnName() {
            return getColumnTag();
        }

        public String getColumnTag() {
            return getCollectionTag();
        }

        public String getCollectionTag() {
            return "";
        }

        public boolean isDefaultColumn() {
            return false;
        }

        public boolean isUserVisible() {
            return isCurrentTab();
        }

        public boolean isCurrentTab() {
            return isCurrentColumn();
        }

        public boolean isCurrentColumn() {
            return isCurrentGroup();
        }

        public boolean isCurrentGroup() {
            return isTargetVisible();
        }

        public boolean isTargetVisible() {
            return isPageVisible();
        }

        public boolean isPageVisible() {
            return true;
        }

        public String getExtraInfo() {
            return "";
        }

        public String getSourceId() {
            return "";
        }

        public Fragment getHostFragment() {
            return null;
        }

        @Override
        public String getItemType() {
            return getPageName();
        }

        @Override
        public String getItemId() {
            return getPageId();
        }

        @Override
        public boolean isLocal() {
            return false;
        }

        /**
         * Events are sent only while the list is visible to the user.
         */
        @Override
        public boolean isEnabled() {
            return isUserVisible();
        }

        @Override
        public String getTitle() {
            return getColumnT();
        }

        @Override
        public boolean isRefreshable() {
            return false;
        }

        @Override
        public String getSubtitle() {
            return getExtraInfo();
        }

        @Override
        public String getSource() {
            return getSourceId();
        }
    }
}
