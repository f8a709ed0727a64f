package com.netease.cm.core.lifecycle;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;

import com.netease.cm.core.lifecycle.treenode.LifecycleManagerTreeNode;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A view-less {@link android.app.Fragment} containing a {@link com.netease.cm.core.lifecycle.LifecycleManager} and a {@link
 * com.netease.cm.core.lifecycle.ActivityFragmentLifecycle} that can be used
 * to tie the manager and its lifecycle events to an alternate source.
 * 自定义生命周期的Fragment
 *
 **/
public class LifecycleManagerFragment extends Fragment {
    private final ActivityFragmentLifecycle lifecycle;
    private final LifecycleManagerTreeNode lifecycleManagerTreeNode = new FragmentLifecycleManagerTreeNode();
    /**
     * Used only on the root fragment: every other LifecycleManagerFragment in the same Activity
     * adds itself here on attach and removes itself on detach.
     */
    private final HashSet<LifecycleManagerFragment> childLifecycleManagerFragments = new HashSet<LifecycleManagerFragment>();
    private LifecycleManager lifecycleManager;
    /**
     * Equals this on the root itself. It is null before onAttach and after onDetach.
     */
    private LifecycleManagerFragment rootLifecycleManagerFragment;

    public LifecycleManagerFragment() {
        this(new ActivityFragmentLifecycle());
    }

    /**
     * Lint flags a non-default constructor because the system recreates fragments with the no-arg
     * one. A recreated fragment therefore gets a fresh lifecycle, not an injected one.
     */
    @SuppressLint("ValidFragment")
    LifecycleManagerFragment(ActivityFragmentLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    private void addChildRequestManagerFragment(LifecycleManagerFragment child) {
        childLifecycleManagerFragments.add(child);
    }

    /**
     * Returns true if the parent of this fragment is a strict ancestor of the given fragment.
     * 判断当前 Fragment 的父 Fragment 是不是 fragment 的祖先
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDescendant(Fragment fragment) {
        // If this fragment has no parent, root is null and the loop only sees non-null parents, so
        // the result is false.
        Fragment root = this.getParentFragment();
        while (fragment.getParentFragment() != null) {
            if (fragment.getParentFragment() == root) {
                return true;
            }
            fragment = fragment.getParentFragment();
        }
        return false;
    }

    private void removeChildRequestManagerFragment(LifecycleManagerFragment child) {
        childLifecycleManagerFragments.remove(child);
    }

    ActivityFragmentLifecycle getCustomLifecycle() {
        return lifecycle;
    }

    /**
     * Returns a set of descendant {@link com.netease.cm.core.lifecycle.LifecycleManagerFragment}s that exist in
     * the same Activity as this Fragment.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Set<LifecycleManagerFragment> getDescendantRequestManagerFragments() {
        // The root returns its live registry as read-only. Every other fragment filters the root's
        // set down to its own descendants.
        if (this.rootLifecycleManagerFragment == this) {
            return Collections.unmodifiableSet(childLifecycleManagerFragments);
        } else if (this.rootLifecycleManagerFragment == null) {
            // Not attached yet, or already detached.
            return Collections.emptySet();
        }  else {// 不是自己，找到根 Fragment 中的孩子
            Set<LifecycleManagerFragment> descendants = new HashSet<LifecycleManagerFragment>();
            for (LifecycleManagerFragment fragment : this.rootLifecycleManagerFragment.getDescendantRequestManagerFragments()) {
                // An entry is kept when this fragment's parent appears among the ancestors of the
                // entry's parent. For example, with chain P > Q > R > F, where this fragment's
                // parent is P and F's parent is R, walking up from R reaches Q, whose parent is P,
                // so F is kept.
                if (isDescendant(fragment.getParentFragment())) {
                    descendants.add(fragment);
                }
            }
            return Collections.unmodifiableSet(descendants);
        }
    }

    /**
     * Sets the current {@link com.netease.cm.core.lifecycle.LifecycleManager}.
     */
    public void setLifecycleManager(LifecycleManager lifecycleManager) {
        this.lifecycleManager = lifecycleManager;
    }

    /**
     * Returns the current {@link com.netease.cm.core.lifecycle.LifecycleManager}.
     */
    public LifecycleManager getLifecycleManager() {
        return lifecycleManager;
    }

    /**
     * Returns the {@link com.netease.cm.core.lifecycle.treenode.LifecycleManagerTreeNode} for this {@link android.app.Fragment}.
     * It can be used to find all descendant {@link com.netease.cm.core.lifecycle.LifecycleManager}s of this Fragment.
     */
    public LifecycleManagerTreeNode getLifecycleManagerTreeNode() {
        return lifecycleManagerTreeNode;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 在宿主的 Activity 中找到根 LifecycleManagerFragment
        rootLifecycleManagerFragment = LifecycleManagerRetriever.get().getRequestManagerFragment(getActivity().getFragmentManager());
        if (rootLifecycleManagerFragment != this) {// 根 Fragment 不是自己
            rootLifecycleManagerFragment.addChildRequestManagerFragment(this);
        }
    }

    @Override
    public void onDestroy() {
        // Listeners get onDestroy before the framework's onDestroy runs.
        lifecycle.onDestroy();// 当前 Fragment 的 LifecycleManager 进入 destroy
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (rootLifecycleManagerFragment != null) {// 根 Fragment 不为空
            rootLifecycleManagerFragment.removeChildRequestManagerFragment(this);// 把当前 Fragment 从子 fragment 中删去
            // Clearing the root makes getDescendantRequestManagerFragments return an empty set
            // until the next attach.
            rootLifecycleManagerFragment = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycle.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycle.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycle.onStop();
    }

    /**
     * Maps descendant fragments to their managers. Fragments without a manager are skipped, so the
     * result can be smaller than the fragment set.
     */
    private class FragmentLifecycleManagerTreeNode implements LifecycleManagerTreeNode {
        @Override
        public Set<LifecycleManager> getDescendants() {
            Set<LifecycleManagerFragment> descendantRequestManagerFragments = LifecycleManagerFragment.this.getDescendantRequestManagerFragments();
            Set<LifecycleManager> descendants = new HashSet<LifecycleManager>(descendantRequestManagerFragments.size());
            for (LifecycleManagerFragment fragment : descendantRequestManagerFragments) {
                if (fragment.getLifecycleManager() != null) {// 针对有 LifecycleManager 的 Fragment 将其 LifecycleManager 放入列表
                    descendants.add(fragment.getLifecycleManager());
                }
            }
            return descendants;
        }
    }
}
