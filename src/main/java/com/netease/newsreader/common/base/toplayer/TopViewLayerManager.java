/*
 * Places overlay views above page content by keeping one ViewPriorityFrameLayout container per
 * window decor view. Containers are keyed by the decor view's hash code and held through weak
 * references. Pages call pushTopViewKey to register their decor view, which creates the container
 * on first push, and popTopViewKey when they leave. When addView gets no decor view, it uses the
 * container for the key on top of the stack. Lookups and removals resolve the same key, then act
 * on one priority of that container, and key 0 (no decor view found) ends each path.
 */
package com.netease.newsreader.common.base.toplayer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.sns.util.SetStack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public enum TopViewLayerManager {

    /**
     * A single enum constant gives one process-wide instance.
     */
    sInstance;

    private static String TAG = "TopViewLayerManager";
    /**
     * Holds the keys of registered decor views in push order; peek returns the key pushed most
     * recently.
     */
    private static SetStack<Integer> mTopViewKeyStack = new SetStack<>();
    /**
     * Weak references let a closed window's container be collected; init prunes entries whose
     * container is gone.
     */
    private SparseArray<WeakReference<ViewPriorityFrameLayout>> mPageTopContainers = new SparseArray<>();

    public static TopViewLayerManager instance(){
        return sInstance;
    }

    public void addView(@NonNull View view, int priority, FrameLayout.LayoutParams params) {
        addView(null, view, priority, params);
    }

    /**
     * Tries the given decor view's container first, then the container for the top stack key; if
     * neither exists the view is dropped without any error.
     */
    public void addView(View decorView, @NonNull View view, int priority, FrameLayout.LayoutParams params) {
        ViewPriorityFrameLayout container = null;
        if (decorView != null) {
            container = getContainer(getKey(decorView));
        }
        if (container == null) {
            container = getTopView();
        }
        if (container == null) {
            return;
        }

        // The params argument is used only when the view has none; when both are null, the view
        // gets MATCH_PARENT in both directions.
        if (view.getLayoutParams() == null) {
            if (params == null) {
                params = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            view.setLayoutParams(params);
        }

        container.attachView(view, priority);
    }

    private ViewPriorityFrameLayout getContainer(int code) {
        WeakReference<ViewPriorityFrameLayout> ref = mPageTopContainers.get(code);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    private void init(@NonNull View view) {

        Context context = view.getContext();
        int decorViewKey = getKey(view);

        // Returns early if a container is already registered for this key, or if no decor view
        // could be found.
        if (getContainer(decorViewKey) != null || decorViewKey == 0) {
            return;
        }

        ViewGroup decorView = getDecorView(view);

        if (decorView == null) return;
        boolean hasContainer = false;
        // A decor view that already has a container child does not get a second one, and in that
        // case nothing is registered for its key.
        for (int i = 0; i < decorView.getChildCount(); i++) {
            if (decorView.getChildAt(i) instanceof ViewPriorityFrameLayout) {
                hasContainer = true;
                break;
            }
        }
        if (!hasContainer) {
            ViewPriorityFrameLayout viewPriorityFrameLayout = new ViewPriorityFrameLayout(context);
            viewPriorityFrameLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            decorView.addView(viewPriorityFrameLayout);

            mPageTopContainers.put(decorViewKey, new WeakReference<>(viewPriorityFrameLayout));
        }

        // Pruning runs only once more than 30 entries exist, and it removes the entries whose
        // container has been collected.
        if (mPageTopContainers.size() <= 30) {
            return;
        }
        // Keys are collected first and removed afterwards, because removing inside the index loop
        // would shift the later indices and skip entries.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mPageTopContainers.size(); i++) {
            int key = mPageTopContainers.keyAt(i);
            if (mPageTopContainers.get(key) == null || mPageTopContainers.get(key).get() == null) {
                list.add(key);
            }
        }
        for (Integer integer : list) {
            mPageTopContainers.remove(integer);
        }
    }

    public ViewGroup getDecorView(View view) {
        if (view == null) {
            return null;
        }
        View theView = view;
        // Walks up parents while the parent is a ViewGroup, matching by simple class name; the
        // view at the top of the hierarchy is checked after the loop.
        while (theView.getParent() instanceof ViewGroup) {
            if (TextUtils.equals(theView.getClass().getSimpleName(), "DecorView")) {
                return ((ViewGroup) theView);
            }
            theView = ((View) theView.getParent());
        }
        if (TextUtils.equals(theView.getClass().getSimpleName(), "DecorView")) {
            return ((ViewGroup) theView);
        }
        // Fallbacks: the window decor view of an Activity context, then the view itself when it is
        // a ViewGroup whose context class is named DecorContext.
        if (view.getContext() instanceof Activity) {
            return (ViewGroup) ((Activity) view.getContext()).getWindow().getDecorView();
        }
        if (TextUtils.equals(view.getContext().getClass().getSimpleName(), "DecorContext") && view instanceof ViewGroup) {
            return (ViewGroup) view;
        }
        return null;
    }

    /**
     * All views in the same window share one key; 0 means no decor view was resolved.
     */
    public int getKey(View view){
        ViewGroup decorView = getDecorView(view);
        if(decorView != null){
            return decorView.hashCode();
        }
        return 0;
    }

    public ViewPriorityFrameLayout getTopView() {
        // Returns null when the stack is empty or when the top key's container has been collected.
        if (mTopViewKeyStack != null && mTopViewKeyStack.size() > 0) {
            NTLog.d(TAG, "topView key:" + mTopViewKeyStack.peek());
            return getContainer(mTopViewKeyStack.peek());
        }
        return null;
    }

    public int getTopViewKey() {
        if (mTopViewKeyStack.size() > 0) {
            return mTopViewKeyStack.peek();
        }
        return 0;
    }

    public View getView(@NonNull View decorView, int priority) {
        int decorViewKey = getKey(decorView);
        if (decorViewKey == 0) return null;
        ViewPriorityFrameLayout container = getContainer(decorViewKey);
        if (container == null) return null;
        return container.findView(priority);
    }

    public void popTopViewKey() {
        if (mTopViewKeyStack != null && mTopViewKeyStack.size() > 0) {
            mTopViewKeyStack.pop();
        }
    }

    /**
     * init runs only for a key not already on the stack, so a repeated push reuses the existing
     * container; the key is pushed in both cases.
     */
    public void pushTopViewKey(View view) {
        if(view == null){
            return;
        }
        NTLog.d(TAG, "pushTopViewKey():" + view.getClass().getSimpleName());

        int key = getKey(view);
        if(key == 0){
            return;
        }
        if (!mTopViewKeyStack.contains(key)) {
            init(view);
        }
        mTopViewKeyStack.push(key);
    }

    /**
     * Takes a key directly, e.g. one from getTopViewKey, instead of resolving it from a view.
     */
    public void removeWithKey(Integer key, int priority) {
        ViewPriorityFrameLayout container = getContainer(key);
        if (container == null) return;
        container.clearPriority(priority);
    }

    public void removeWithView(@NonNull View view, int priority) {
        int decorViewKey = getKey(view);
        if (decorViewKey == 0) return;
        ViewPriorityFrameLayout container = getContainer(decorViewKey);
        if (container == null) return;
        container.clearPriority(priority);
    }
}
