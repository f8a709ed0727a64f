/*
 * Drives auto play for a RecyclerView. After attach and show it listens to scroll and child-attach
 * events, and when scrolling settles it walks the children in index order, offering each video
 * item to the listener, or to the player's isCurrent when none is set, until one is taken. A
 * ChangeGate supplies state: becoming inactive cancels a pending check, while hiding removes the
 * queued runnable but keeps it pending, so showing again reposts it. A positive delay turns the
 * idle check into a debounced postDelayed. attach must come first because it supplies the list and
 * gate; stop3 unregisters and cancels.
 */
package autoplay;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.biz.video.BaseVideoBean;

import app.video.model.PlayableProvider;
import app.video.model.VideoItem;
import app.video.model.VideoPlayer;
import gate.ChangeGate;

/**
 * Control recycler view auto video playing
 * policy:
 * 1. user is scrolling or not
 * 2. current video visible or not
 * 3. exist playable video view or not
 */
public class RecyclerAutoPlayer extends RecyclerView.OnScrollListener implements VideoPlayer.PlayerOverlay, RecyclerView.OnChildAttachStateChangeListener, ChangeGate.StateListener {
    private RecyclerView recyclerView;
    private VideoPlayer controller;
    private boolean     attached;
    private boolean     autoPlayEnabled;
    private OverlayListener scrollCallback;
    private ChangeGate visibilityTracker;
    private long delayMillis = 0;
    private boolean checkPending;

    @Override
    public void setMuted(boolean muted) {
        // A true value lets scheduleItemCheck run for newly attached children; false skips those
        // per-child checks but not the idle-scroll pass.
        autoPlayEnabled = muted;
    }

    @Override
    public void seekTo(long delayMillis) {
        // Above zero, reaching the idle scroll state posts a delayed check; zero or less checks at
        // once.
        this.delayMillis = delayMillis;
    }

    private boolean isPlayable(VideoItem videoItem) {
        // A set listener alone decides; controller.isCurrent is consulted only when there is no
        // listener.
        return scrollCallback != null ? scrollCallback.onItemChanged(videoItem) : controller.isCurrent(videoItem);
    }

    public void playVisibleItems() {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            if (child != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder instanceof PlayableProvider) {
                    VideoItem current = ((PlayableProvider) holder).getPlayable();
                    // Stops at the first accepted item, so later children are not offered; holders
                    // that are neither PlayableProvider nor VideoItem are skipped.
                    if (isPlayable(current)) {
                        break;
                    }
                } else if (holder instanceof VideoItem) {
                    if (isPlayable((VideoItem) holder)) {
                        break;
                    }
                }
            }
        }
    }

    private void scheduleItemCheck(View child) {
        // skip if auto play is disabled
        if (!autoPlayEnabled) {
            return;
        }
        // skip while the tracker is inactive
        if (!visibilityTracker.isActive()) {
            return;
        }
        // Only attach events during idle scrolling are checked here; while scrolling, the idle
        // transition in onScrollStateChanged does the pass instead.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        if (holder instanceof VideoItem) {
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    // The post runs after the current callback, by which time the view may have
                    // left the window, so attachment is checked again.
                    if (ViewCompat.isAttachedToWindow(holder.itemView)) {
                        checkItem(RecyclerAutoPlayer.this, (VideoItem) holder);
                    }
                }
            });
        }
    }

    private void postDelayedCheck() {
        // Removing first keeps at most one queued check, so each new idle event restarts the delay
        // instead of stacking runs.
        recyclerView.removeCallbacks(autoPlayRunnable);
        recyclerView.postDelayed(autoPlayRunnable, delayMillis);
        checkPending = true;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View child) {
        scheduleItemCheck(child);
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View child) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        if (holder instanceof VideoItem) {
            VideoItem  videoItem = (VideoItem) holder;
            Object     data      = videoItem.getData();
            if (data instanceof BaseVideoBean) {
                // When a video item leaves the window, only data that is a BaseVideoBean reports
                // its vid to the controller.
                controller.setUrl(((BaseVideoBean) data).getVid());
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if (visible) {
            // Showing reposts only a check that was still pending; visibility by itself never
            // starts one.
            if (checkPending) {
                postDelayedCheck();
            }
        } else {
            // The check is taken off the queue but stays pending, to be posted again when shown.
            recyclerView.removeCallbacks(autoPlayRunnable);
        }
    }

    @Override
    public void onActiveChanged(boolean active) {
        if (!active) {
            // Deactivation clears the pending flag too, so a later show does not revive the check.
            cancelPending();
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // ignore scroll changes while the tracker is inactive
        if (!visibilityTracker.isActive()) {
            // While the gate is inactive neither checks nor the listener's progress callback run.
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Example: with a delay of 300, going idle queues a check 300 ms later, and a drag
            // before then reaches cancelPending and drops it.
            if (delayMillis > 0) {
                postDelayedCheck();
            } else {
                playVisibleItems();
            }
        } else {
            cancelPending();
        }
        if (scrollCallback != null) {
            scrollCallback.onProgress(newState);
        }
    }

    private void registerListeners() {
        // Removing before adding keeps each listener registered once if this runs again.
        recyclerView.removeOnScrollListener(this);
        recyclerView.removeOnChildAttachStateChangeListener(this);
        recyclerView.addOnScrollListener(this);
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    private void unregisterListeners() {
        recyclerView.removeOnChildAttachStateChangeListener(this);
        recyclerView.removeOnScrollListener(this);

    }

    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before the pass so a later show does not repost a check that has
            // already run.
            checkPending = false;
            playVisibleItems();
        }
    };

    private void cancelPending() {
        checkPending = false;
        recyclerView.removeCallbacks(autoPlayRunnable);
    }

    @Override
    public void close() {
        // Besides stopping, leaves the gate, so gate changes no longer arrive until attach is
        // called again.
        stop3();
        visibilityTracker.removeListener(this);
    }

    @Override
    public void show() {
        // Keeps show idempotent; attached also tells stop3 whether listeners need removing.
        if (attached) {
            return;
        }
        attached = true;
        registerListeners();
    }

    @Override
    public void attach(VideoPlayer controller, @NonNull View widget, @NonNull ChangeGate changeGate) {
        // Stops on any previous list first so no listener stays on an old RecyclerView; attach
        // does not register listeners itself, show does.
        stop3();
        this.controller = controller;
        this.recyclerView = (RecyclerView) widget;
        // Leaves the previous gate so this player listens to one gate at a time.
        if (this.visibilityTracker != null) {
            this.visibilityTracker.removeListener(this);
        }
        this.visibilityTracker = changeGate;
        this.visibilityTracker.addListener(this);
    }

    @Override
    public void setListener(OverlayListener listener) {
        this.scrollCallback = listener;
    }

    public void stop3() {
        if (!attached) {
            return;
        }
        attached = false;
        unregisterListeners();
        cancelPending();
    }

    /**
     * Offers one item through isPlayable for the runnable posted by scheduleItemCheck.
     */
    private static boolean checkItem(RecyclerAutoPlayer itemPlayer, VideoItem videoItem) {
        boolean listening = itemPlayer.isPlayable(videoItem);
        return listening;
    }
}
