/*
 * get(Context) unwraps the context down to an activity. The activity and fragment overloads pick
 * the platform or support fragment manager and pass it to fragmentGet or supportFragmentGet. Those
 * find or add the holder fragment, then make its manager the first time. A newly added holder is
 * kept in a pending map keyed by its fragment manager until a message on the main-thread handler
 * drops the entry. Every early exit returns the lazily made application manager.
 */
package com.netease.cm.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds or makes the lifecycle manager of a context or fragment: a view-less fragment added to the
 * host holds it. Off the main thread, and for the application, one application-wide manager
 * serves, which starts at once and is never destroyed.
 */
public class LifecycleManagerRetriever implements Handler.Callback {

    /**
     * The holder fragment is added under this tag and found by it later; both kinds of fragment
     * manager use the same tag.
     */
    static final String FRAGMENT_TAG = "com.netease.cm.core.lifecycle";

    /**
     * These ids tell handleMessage which pending map to clear; the message obj is the fragment
     * manager that keys the entry.
     */
    private static final int ID_REMOVE_FRAGMENT_MANAGER = 1;
    private static final int ID_REMOVE_SUPPORT_FRAGMENT_MANAGER = 2;

    private static final LifecycleManagerRetriever INSTANCE = new LifecycleManagerRetriever();

    /**
     * Fragments added but not yet committed, so a second look-up in the same frame finds them.
     */
    private final Map<android.app.FragmentManager, LifecycleManagerFragment> pendingFragments = new HashMap<>();
    private final Map<FragmentManager, SupportLifecycleManagerFragment> pendingSupportFragments = new HashMap<>();
    /**
     * Bound to the main looper, so pending entries are dropped only after the current main-thread
     * work finishes, not during the call that added them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Volatile so the double-checked creation in getApplicationManager gives other threads a fully
     * built manager.
     */
    private volatile LifecycleManager applicationManager;

    public static LifecycleManagerRetriever get() {
        return INSTANCE;
    }

    private LifecycleManagerRetriever() {
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private LifecycleManager getApplicationManager() {
        if (applicationManager == null) {
            synchronized (this) {
                if (applicationManager == null) {
                    applicationManager = new LifecycleManager(new ApplicationLifecycle(), null);
                }
            }
        }
        return applicationManager;
    }

    public LifecycleManager get(Context context) {
        // FragmentActivity is tested before Activity because it is a subclass and needs the
        // support fragment manager.
        if (context != null && isMainThread() && !(context instanceof Application)) {
            if (context instanceof FragmentActivity) {
                return get((FragmentActivity) context);
            } else if (context instanceof Activity) {
                return get((Activity) context);
            } else if (context instanceof ContextWrapper
                    && ((ContextWrapper) context).getBaseContext() != null) {
                // The recursion walks down the chain of base contexts until it reaches an activity
                // or a context that matches no case. A wrapper with no base context falls through
                // to the application manager.
                return get(((ContextWrapper) context).getBaseContext());
            }
        }
        return getApplicationManager();
    }

    public LifecycleManager get(FragmentActivity activity) {
        // A destroyed activity gets the application manager, so no holder fragment is added to a
        // dead host.
        if (!isMainThread() || activity.isDestroyed()) {
            return getApplicationManager();
        }
        return supportFragmentGet(activity.getSupportFragmentManager());
    }

    @SuppressWarnings("deprecation")
    public LifecycleManager get(Activity activity) {
        if (!isMainThread() || activity.isDestroyed()) {
            return getApplicationManager();
        }
        return fragmentGet(activity.getFragmentManager());
    }

    public LifecycleManager get(Fragment fragment) {
        // A fragment that is not added, or has no activity, has no usable child fragment manager.
        if (!isMainThread() || fragment.getActivity() == null || !fragment.isAdded()) {
            return getApplicationManager();
        }
        // The child fragment manager gives each fragment its own holder, separate from its
        // activity's.
        return supportFragmentGet(fragment.getChildFragmentManager());
    }

    @SuppressWarnings("deprecation")
    public LifecycleManager get(android.app.Fragment fragment) {
        if (!isMainThread() || fragment.getActivity() == null || !fragment.isAdded()) {
            return getApplicationManager();
        }
        return fragmentGet(fragment.getChildFragmentManager());
    }

    @SuppressWarnings("deprecation")
    LifecycleManagerFragment getRequestManagerFragment(android.app.FragmentManager fm) {
        // The lookup goes in order: the committed fragment by tag, then the pending map, then a
        // new fragment. Without the pending map, two calls made before the commit runs would each
        // add a holder; with it, a second call in the same onCreate gets the same pending
        // fragment.
        LifecycleManagerFragment current = (LifecycleManagerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            current = pendingFragments.get(fm);
            if (current == null) {
                current = new LifecycleManagerFragment();
                pendingFragments.put(fm, current);
                // commitAllowingStateLoss lets the add go through even after the host's state was
                // saved. The message sent next clears the pending entry later.
                fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
                handler.obtainMessage(ID_REMOVE_FRAGMENT_MANAGER, fm).sendToTarget();
            }
        }
        return current;
    }

    SupportLifecycleManagerFragment getSupportRequestManagerFragment(FragmentManager fm) {
        // Same three-step lookup as the platform version, with the support fragment manager and
        // its own pending map.
        SupportLifecycleManagerFragment current = (SupportLifecycleManagerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            current = pendingSupportFragments.get(fm);
            if (current == null) {
                current = new SupportLifecycleManagerFragment();
                pendingSupportFragments.put(fm, current);
                fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
                handler.obtainMessage(ID_REMOVE_SUPPORT_FRAGMENT_MANAGER, fm).sendToTarget();
            }
        }
        return current;
    }

    private LifecycleManager fragmentGet(android.app.FragmentManager fm) {
        LifecycleManagerFragment current = getRequestManagerFragment(fm);
        // The manager is made the first time and stored on the holder, so later lookups for the
        // same host return the same instance, built from the holder's lifecycle and tree node.
        LifecycleManager manager = current.getLifecycleManager();
        if (manager == null) {
            manager = new LifecycleManager(current.getCustomLifecycle(), current.getLifecycleManagerTreeNode());
            current.setLifecycleManager(manager);
        }
        return manager;
    }

    private LifecycleManager supportFragmentGet(FragmentManager fm) {
        SupportLifecycleManagerFragment current = getSupportRequestManagerFragment(fm);
        LifecycleManager manager = current.getLifecycleManager();
        if (manager == null) {
            manager = new LifecycleManager(current.getCustomLifecycle(), current.getLifecycleManagerTreeNode());
            current.setLifecycleManager(manager);
        }
        return manager;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false for an unknown id reports the message as not handled.
        switch (message.what) {
            case ID_REMOVE_FRAGMENT_MANAGER:
                pendingFragments.remove(message.obj);
                return true;
            case ID_REMOVE_SUPPORT_FRAGMENT_MANAGER:
                pendingSupportFragments.remove(message.obj);
                return true;
            default:
                return false;
        }
    }

    /**
     * Each listener is told onStart once when added. Nothing is kept, so it never hears any later
     * event.
     */
    private static class ApplicationLifecycle implements Lifecycle {
        @Override
        public void addListener(Listener listener) {
            listener.onStart();
        }

        @Override
        public void removeListener(Listener listener) {
        }
    }
}
