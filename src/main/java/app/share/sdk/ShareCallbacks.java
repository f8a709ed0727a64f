/*
 * Static registry of four separate listener sets: share event, success, cancel and fail. Each
 * notify method calls every listener of its kind with the platform string. Success, cancel and
 * fail first show a toast, while notifyShareEvent does not. Each set is guarded by synchronizing
 * on its own map. Add ignores null and duplicates, and remove ignores null and absent listeners.
 */
package app.share.sdk;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.view.ToastUtils;

import java.util.Iterator;
import java.util.WeakHashMap;

import app.res.ResourceIds;

public class ShareCallbacks {
    /**
     * Weak keys let a listener that its owner drops vanish once it is garbage-collected, even
     * without a remove call. Values are always null and only the key set is used. This map holds
     * ShareEventListener instances for addShareListener and notifyShareEvent.
     */
    private final static WeakHashMap<ShareEventListener, Object> shareSuccessListeners = new WeakHashMap<>();
    /**
     * Holds the ShareSuccessListener set that addSuccessListener fills and notifySuccess walks.
     */
    private final static WeakHashMap<ShareSuccessListener, Object> shareListeners = new WeakHashMap<>();
    private final static WeakHashMap<ShareCancelListener, Object> shareCancelListeners = new WeakHashMap<>();
    private final static WeakHashMap<ShareFailListener, Object> shareFailListeners = new WeakHashMap<>();

    public static void notifyShareEvent(String platform) {
        // Listeners run while this lock is held. A callback must not add or remove listeners of
        // this same kind, because the WeakHashMap key iterator is fail-fast and would throw
        // ConcurrentModificationException.
        synchronized (shareSuccessListeners) {
            Iterator<ShareEventListener> listenerIterator = shareSuccessListeners.keySet().iterator();
            if (listenerIterator != null) {
                while (listenerIterator.hasNext()) {
                    ShareEventListener listener = listenerIterator.next();
                    listener.onShareEvent(platform);
                }
            }
        }
    }

    public static void notifyCancel(String platForm) {
        // The toast is shown before any listener runs, using the context from Core.
        ToastUtils.showToastFromRes(Core.context(), ResourceIds.support_sns_share_cancel_text);
        synchronized (shareCancelListeners) {
            for (ShareCancelListener listener : shareCancelListeners.keySet()) {
                listener.onShareCancel(platForm);
            }
        }
    }

    public static void notifyFail(String platForm) {
        ToastUtils.showToastFromRes(Core.context(), ResourceIds.support_sns_share_fail_text);
        synchronized (shareFailListeners) {
            for (ShareFailListener listener : shareFailListeners.keySet()) {
                listener.onShareFail(platForm);
            }
        }
    }

    public static void notifySuccess(final String platform) {
        ToastUtils.showToastFromRes(Core.context(), ResourceIds.support_sns_share_success_text);
        synchronized (shareListeners) {
            for (ShareSuccessListener listener : shareListeners.keySet()) {
                if (listener != null) {
                    listener.onShareSuccess(platform);
                }
            }
        }
    }

    public static void addShareListener(ShareEventListener listener) {
        synchronized (shareSuccessListeners) {
            // Registering the same listener twice still gives it only one callback per notify.
            if (listener != null && !shareSuccessListeners.containsKey(listener)) {
                shareSuccessListeners.put(listener, null);
            }
        }
    }

    public static void addCancelListener(ShareCancelListener listener) {
        synchronized (shareCancelListeners) {
            if (listener != null && !shareCancelListeners.containsKey(listener)) {
                shareCancelListeners.put(listener, null);
            }
        }
    }

    public static void addFailListener(ShareFailListener listener) {
        synchronized (shareFailListeners) {
            if (listener != null && !shareFailListeners.containsKey(listener)) {
                shareFailListeners.put(listener, null);
            }
        }
    }

    public static void addSuccessListener(ShareSuccessListener listener) {
        synchronized (shareListeners) {
            if (listener != null && !shareListeners.containsKey(listener)) {
                shareListeners.put(listener, null);
            }
        }
    }

    public static void removeShareListener(ShareEventListener listener) {
        synchronized (shareSuccessListeners) {
            if (listener != null && shareSuccessListeners.containsKey(listener)) {
                shareSuccessListeners.remove(listener);
            }
        }
    }

    public static void removeCancelListener(ShareCancelListener listener) {
        synchronized (shareCancelListeners) {
            if (listener != null && shareCancelListeners.containsKey(listener)) {
                shareCancelListeners.remove(listener);
            }
        }
    }

    public static void removeFailListener(ShareFailListener listener) {
        synchronized (shareFailListeners) {
            if (listener != null && shareFailListeners.containsKey(listener)) {
                shareFailListeners.remove(listener);
            }
        }
    }

    public static void removeSuccessListener(ShareSuccessListener listener) {
        synchronized (shareListeners) {
            if (listener != null && shareListeners.containsKey(listener)) {
                shareListeners.remove(listener);
            }
        }
    }


    public interface ShareCancelListener {
        void onShareCancel(String platForm);
    }

    public interface ShareFailListener {
        void onShareFail(String platForm);
    }

    public interface ShareSuccessListener {
        void onShareSuccess(String platForm);
    }

    /**
     * A ShareAllListener still has to be registered separately with addSuccessListener,
     * addCancelListener and addFailListener, because each outcome has its own set.
     */
    public interface ShareAllListener extends ShareSuccessListener, ShareCancelListener, ShareFailListener {
    }

    public interface ShareEventListener {
        void onShareEvent(String platform);
    }
}
