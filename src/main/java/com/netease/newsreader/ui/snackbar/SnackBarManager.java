/*
 * Process-wide coordinator that decides which snack bar view is on screen. The head of the queue
 * is the view currently shown, isShowing records whether one is up, and dismissCallbacks maps
 * queued views to their callbacks. show displays a view at once when nothing is showing. Otherwise
 * the view's ShowStrategy decides: POSITIVE waits in the queue, AGGRESSIVE replaces the head, and
 * NEGATIVE is rejected. hide removes a view, and when that view was the head, promotes the first
 * waiting POSITIVE view.
 */
package com.netease.newsreader.ui.snackbar;

import com.netease.cm.core.log.NTLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import functional.Action0;

class SnackBarManager {
    private static final String TAG = "NTESnackBarManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SnackBarManager instance;

    private boolean isShowing = false;
    private final Queue<NTESnackBarView> queue = new LinkedList<>();
    private final Map<NTESnackBarView, Action0> dismissCallbacks = new HashMap<>();//dismissCallback包含了被遮盖的情况，所以需要单独维护一下。

    private SnackBarManager() {
    }

    /**
     * Hides the head and runs its registered callback immediately, without waiting for an
     * out-animation, then drops the entry. On an empty queue sb is null and the map lookups just
     * find nothing.
     */
    private void dismissHead() {
        NTESnackBarView sb = queue.poll();
        if (sb != null) {
            sb.hide();
        }
        Action0 dismiss = dismissCallbacks.get(sb);
        if (dismiss != null) {
            dismiss.call();
        }
        dismissCallbacks.remove(sb);
    }

    public static SnackBarManager getInstance() {
        if (instance == null) {
            synchronized (SnackBarManager.class) {
                if (instance == null) {
                    instance = new SnackBarManager();
                }
            }
        }
        return instance;
    }

    private String dumpQueue() {
        StringBuilder builder = new StringBuilder();
        builder.append("mSnackBars:");
        NTESnackBarView[] array = new NTESnackBarView[queue.size()];
        queue.toArray(array);
        for (NTESnackBarView anArray : array) {
            builder.append(anArray == null ? "null" : anArray).append(" ");
        }
        return builder.toString();
    }

    /**
     * Duplicates are ignored, so a view shown again keeps its queue position and its first
     * callback.
     */
    private void enqueue(NTESnackBarView sb, Action0 dismiss) {
        if (!queue.contains(sb)) {
            queue.offer(sb);
        }
        if (!dismissCallbacks.containsKey(sb)) {
            dismissCallbacks.put(sb, dismiss);
        }
    }

    /**
     * When nothing is showing, the call returns true without touching the view. A non-head view is
     * removed and hidden, but isShowing stays true because the head is still on screen.
     */
    public boolean hide(NTESnackBarView snackBarParam) {
        if (snackBarParam == null) {
            NTLog.i(TAG, "hide fail, is null");
            return false;
        }
        if (!isShowing) {
            NTLog.i(TAG, "already hidden");
            return true;
        }
        if (queue.peek() == snackBarParam) {
            NTLog.i(TAG, snackBarParam + "hide");
            queue.poll().hide();
        } else {
            NTLog.e(TAG, "queue chaos, snackBarParam=" + snackBarParam + ", queue=" + dumpQueue());
            queue.remove(snackBarParam);
            snackBarParam.hide();
            dismissCallbacks.remove(snackBarParam);
            return true;
        }
        // The head's registered callback is dropped here, not called. The view runs its own copy
        // at the end of its out-animation.
        dismissCallbacks.remove(snackBarParam);
        isShowing = false;
        // show is now in its nothing-showing branch, so the first non-null POSITIVE view is shown
        // and the loop stops. A view already queued is not re-added, so the queue is unchanged
        // while iterating. Views with other strategies are skipped and stay queued.
        for (NTESnackBarView sb : queue) {
            if (sb != null && NTESnackBar.ShowStrategy.POSITIVE == sb.showStrategy) {
                if (show(sb, dismissCallbacks.get(sb))) {
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Returns true when the view was shown or queued, and false for null or a NEGATIVE view
     * rejected while another is showing. With nothing showing, any strategy is shown at once.
     */
    public boolean show(NTESnackBarView snackBarParam, Action0 dismiss) {
        if (snackBarParam == null) {
            NTLog.i(TAG, "show fail, is null");
            return false;
        }
        NTESnackBar.ShowStrategy strategy = NTESnackBar.ShowStrategy.NEGATIVE;
        if (!isShowing) {
            enqueue(snackBarParam, dismiss);
            snackBarParam.show(dismiss);
            isShowing = true;
            return true;
        } else {
            strategy = snackBarParam.showStrategy;
        }
        switch (strategy) {
            case POSITIVE: {
                enqueue(snackBarParam, dismiss);
                return true;
            }
            // Removes and hides the current head, puts this view at the head, then shows it at once.
            case AGGRESSIVE: {
                dismissHead();
                enqueue(snackBarParam, dismiss);
                // Removing and re-adding at the front moves the view to the head even if it was
                // already queued further back. The cast relies on the queue being a LinkedList.
                queue.remove(snackBarParam);
                ((LinkedList<NTESnackBarView>) queue).addFirst(snackBarParam);
                snackBarParam.show(dismiss);
                isShowing = true;
                return true;
            }
            // A rejected view is neither queued nor given a callback entry.
            case NEGATIVE: {
                return false;
            }
        }
        return false;
    }
}
