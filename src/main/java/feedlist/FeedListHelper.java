package feedlist;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import analytics.GalaxyReporter;
import app.data.ListItemEventCell;
import app.feed.list.ExposureTagUtils;
import app.feed.list.ExposureTracker;
import feed.callback.ExposureTagKeys;
import feed.callback.ViewLifecycleListener;

/**
 * Exposure of a list whose item views carry their ListItemEventCell under
 * ExposureTagKeys.COMMENT_ITEM (see attachView). A cell's clock runs while its view is on the
 * window and the page is visible to the user. When the view leaves the window its time is
 * buffered; on hide, onPause and onDestroy the buffer and the views still on the window are
 * reported as page list show events, one per refresh id, with from = label key and rid = label
 * title. Exposures shorter than 300 ms are dropped. The visible ratio is not set here:
 * ExposureTracker keeps it package-private.
 */
public class FeedListHelper implements ViewLifecycleListener {

    private static final long MIN_DURATION = 300L;

    private final LabelInfo2 label;
    /**
     * Tracked item views, held weakly so recycled-away views can be collected.
     */
    private final Map<View, Boolean> views = new WeakHashMap<>();
    private final List<ListItemEventCell> pending = new ArrayList<>();
    /**
     * A fragment's user-visible hint starts true, and only changes arrive through setVisibleToUser.
     */
    private boolean visibleToUser = true;

    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (visibleToUser) {
                start(v);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (visibleToUser) {
                record(v);
            }
        }
    };

    public FeedListHelper(LabelInfo2 label) {
        this.label = label;
    }

    @Override
    public void setVisibleToUser(boolean visibleToUser) {
        if (this.visibleToUser == visibleToUser) {
            return;
        }
        if (!visibleToUser) {
            flush(false);
        }
        this.visibleToUser = visibleToUser;
        if (visibleToUser) {
            for (View view : new ArrayList<>(views.keySet())) {
                if (view != null && view.isAttachedToWindow()) {
                    start(view);
                }
            }
        }
    }

    /**
     * Called after the view is tagged with a new cell; the clock of that cell starts now.
     */
    @Override
    public void attachView(View view) {
        if (view == null) {
            return;
        }
        ExposureTracker.attach(view);
        if (!views.containsKey(view)) {
            views.put(view, Boolean.TRUE);
            view.addOnAttachStateChangeListener(attachListener);
        }
        if (visibleToUser) {
            start(view);
        }
    }

    /**
     * A report point only: visibility changes come through setVisibleToUser, so while the page
     * stays visible the clocks of the views on the window start over after the report.
     */
    @Override
    public void onPause() {
        if (visibleToUser) {
            flush(true);
        }
    }

    @Override
    public void onDestroy() {
        if (visibleToUser) {
            flush(false);
        }
        for (View view : new ArrayList<>(views.keySet())) {
            if (view != null) {
                view.removeOnAttachStateChangeListener(attachListener);
                ExposureTracker.detach(view);
            }
        }
        views.clear();
        pending.clear();
    }

    private void start(View view) {
        ListItemEventCell cell = ExposureTagUtils.getTaggedItem(ExposureTagKeys.COMMENT_ITEM, view);
        if (cell != null) {
            cell.start(false);
        }
    }

    /**
     * Buffers a copy, so restarting the view's own cell later does not change what is reported.
     */
    private void record(View view) {
        ListItemEventCell cell = ExposureTagUtils.getTaggedItem(ExposureTagKeys.COMMENT_ITEM, view);
        // A cell whose clock is not running was already recorded.
        if (cell == null || cell.getStartTime() <= 0) {
            return;
        }
        cell.accumulateTime();
        if (cell.getDuration() >= MIN_DURATION && !TextUtils.isEmpty(cell.getRefreshId())) {
            pending.add(cell.copy(false));
        }
    }

    private void flush(boolean restart) {
        for (View view : new ArrayList<>(views.keySet())) {
            if (view != null && view.isAttachedToWindow()) {
                record(view);
                if (restart) {
                    start(view);
                }
            }
        }
        if (pending.isEmpty()) {
            return;
        }
        Map<String, List<ListItemEventCell>> byRefreshId = new LinkedHashMap<>();
        for (ListItemEventCell cell : pending) {
            List<ListItemEventCell> cells = byRefreshId.get(cell.getRefreshId());
            if (cells == null) {
                cells = new ArrayList<>();
                byRefreshId.put(cell.getRefreshId(), cells);
            }
            cells.add(cell);
        }
        pending.clear();
        String from = label != null ? label.getKey() : null;
        String rid = label != null ? label.getTitle() : null;
        for (Map.Entry<String, List<ListItemEventCell>> entry : byRefreshId.entrySet()) {
            GalaxyReporter.reportPageListItemShow(from, rid, entry.getKey(), entry.getValue());
        }
    }
}
