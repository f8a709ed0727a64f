/*
 * Measures how long a comment list is visible and reports that duration once, when it is released.
 * The constructor registers a scroll listener. onVisibilityChanged then starts and stops the
 * shared DurationTimer. release removes the listener, pauses the timer and reports only if the
 * list was shown at least once. The scroll listener keeps the largest last-visible item position
 * reached.
 */
package comment.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.GalaxyReporter;

import app.data.DurationTimer;

/**
 * 跟列表展示相关的统计
 */
public class ListExposureTracker {
    private RecyclerView recyclerView;
    private int sourceType;
    private String contentId;
    private String contentType;
    private String extra;
    private DurationTimer reporter;
    private LinearLayoutManager layoutManager;
    private int lastPosition;
    private boolean reported;

    /**
     * The layout manager is looked up on the first scroll and cast, so the list must use a
     * LinearLayoutManager or a subclass, or the cast throws. lastPosition only grows: scrolling
     * back up never lowers it.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (layoutManager == null) {
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            }

            int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
            if (lastPosition < lastVisiblePos) {
                lastPosition = lastVisiblePos;
            }
        }
    };

    public ListExposureTracker(int sourceType, String contentId, String contentType, String extra, DurationTimer reporter, RecyclerView recyclerView) {
        this.sourceType = sourceType;
        this.contentId = contentId;
        this.contentType = contentType;
        this.extra = extra;
        this.reporter = reporter;
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void report() {
        GalaxyReporter.reportCommentDuration(contentType, contentType, contentId, reporter, extra);
    }

    public void release() {
        recyclerView.removeOnScrollListener(scrollListener);
        // Pausing first stops the timer before the duration is read for the report.
        reporter.pauseAll();
        if (reported) {
            report();
        }
    }

    public void onStart() {
    }

    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            // The first time the list becomes visible, the timer is reset so time before it was
            // first shown is not counted; later visibility changes only resume or pause it.
            if (!reported) {
                reported = true;
                reporter.reset();
            }
            reporter.resumeAll();
        } else {
            reporter.pauseAll();
        }
    }
}
