/*
 * Headless androidx fragment that forwards its start, stop, resume, pause and destroy callbacks to
 * an ActivityFragmentLifecycle and tracks other instances in the same activity. On attach, an
 * instance gets the activity's root instance from LifecycleManagerRetriever and, unless it is that
 * root, joins the root's child set; detach undoes this. Descendant queries filter the root's set
 * by parent chain, and the tree node maps the result to the LifecycleManagers set on those
 * fragments.
 */
package com.netease.cm.core.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.netease.cm.core.lifecycle.treenode.LifecycleManagerTreeNode;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A view-less {@link androidx.fragment.app.Fragment} containing a {@link com.netease.cm.core.lifecycle.LifecycleManager} and a {@link
 * com.netease.cm.core.lifecycle.ActivityFragmentLifecycle} that can be used
 * to tie the manager and its lifecycle events to an alternate source.
 *
 **/
public class SupportLifecycleManagerFragment extends Fragment {
    private static final String TAG = "SupportLifecycleManagerFragment";
    private final ActivityFragmentLifecycle lifecycle;
    private final LifecycleManagerTreeNode lifecycleManagerTreeNode = new SupportFragmentLifecycleManagerTreeNode();
    /**
     * Filled only through addChildRequestManagerFragment, which onAttach calls on the root
     * instance, never on the root itself.
     */
    private final HashSet<SupportLifecycleManagerFragment> childRequestManagerFragments = new HashSet<>();
    private LifecycleManager lifecycleManager;
    /**
     * Null before attach, after detach, and when onAttach skipped or failed its lookup; while
     * null, descendant queries return an empty set.
     */
    private SupportLifecycleManagerFragment rootRequestManagerFragment;

    public SupportLifecycleManagerFragment() {
        this(new ActivityFragmentLifecycle());
    }

    @SuppressLint("ValidFragment")
    public SupportLifecycleManagerFragment(ActivityFragmentLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    private void addChildRequestManagerFragment(SupportLifecycleManagerFragment child) {
        childRequestManagerFragments.add(child);
    }

    /**
     * Returns true if the parent of this fragment is a strict ancestor of the given fragment.
     * 判断当前 Fragment 的父 Fragment 是不是 fragment 的祖先
     */
    private boolean isDescendant(Fragment fragment) {
        // Walks up the argument's parent chain looking for this fragment's parent P. An argument
        // whose parent is P matches on the first check. If this fragment has no parent, nothing
        // matches, because the loop stops at a null parent.
        Fragment root = this.getParentFragment();
        while (fragment.getParentFragment() != null) {
            if (fragment.getParentFragment() == root) {
                return true;
            }
            fragment = fragment.getParentFragment();
        }
        return false;
    }

    private void removeChildRequestManagerFragment(SupportLifecycleManagerFragment child) {
        childRequestManagerFragments.remove(child);
    }

    ActivityFragmentLifecycle getCustomLifecycle() {
        return lifecycle;
    }

    /**
     * Returns a set of descendant {@link com.netease.cm.core.lifecycle.SupportLifecycleManagerFragment}s that exist in
     * the same Activity as this Fragment.
     */
    public Set<SupportLifecycleManagerFragment> getDescendantRequestManagerFragments() {
        if (rootRequestManagerFragment == null) {
            return Collections.emptySet();
        } else if (rootRequestManagerFragment == this) {
            return Collections.unmodifiableSet(childRequestManagerFragments);
        } else {
            // Builds a new set on each call from the root's registry, keeping entries whose parent
            // passes isDescendant. A registered fragment C whose parent Q sits under this
            // fragment's parent P is kept. One whose parent is P itself is dropped.
            Set<SupportLifecycleManagerFragment> descendants = new HashSet<SupportLifecycleManagerFragment>();
            // 在根 Fragment 的后代中筛选出属于当前 Fragment 的
            for (SupportLifecycleManagerFragment fragment : rootRequestManagerFragment.getDescendantRequestManagerFragments()) {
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
     * Returns the {@link com.netease.cm.core.lifecycle.treenode.LifecycleManagerTreeNode} for this {@link androidx.fragment.app.Fragment}.
     * It can be used to find all descendant {@link com.netease.cm.core.lifecycle.LifecycleManager}s of this Fragment.
     */
    public LifecycleManagerTreeNode getLifecycleManagerTreeNode() {
        return lifecycleManagerTreeNode;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration is skipped, leaving the root null, when the activity is finishing or
        // destroyed; a null activity does not cause a skip.
        boolean isRightState = true;

        if (activity != null) {
            if (activity.isFinishing()) {
                isRightState = false;
            } else if (activity.isDestroyed()) {
                isRightState = false;
            }
        }

        if (!isRightState) {
            return;
        }

        // Any exception in this block is swallowed and onAttach returns normally.
        try {
            rootRequestManagerFragment = LifecycleManagerRetriever.get().getSupportRequestManagerFragment(getActivity().getSupportFragmentManager());
            // The root never registers itself as its own child.
            if (rootRequestManagerFragment != this) {
                rootRequestManagerFragment.addChildRequestManagerFragment(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // The custom lifecycle hears of destroy only after super.onDestroy returns.
        super.onDestroy();
        lifecycle.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Leaves the root's registry and drops the reference, so this fragment is no longer
        // reported as a descendant and its own queries return empty.
        if (rootRequestManagerFragment != null) {
            rootRequestManagerFragment.removeChildRequestManagerFragment(this);
            rootRequestManagerFragment = null;
        }
    }

    /**
     * Each lifecycle callback is forwarded right after the framework's own handling.
     */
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
     * Collects the managers of this fragment's descendants, skipping fragments without one. The
     * result is a HashSet, so a manager set on several fragments appears once.
     */
    private class SupportFragmentLifecycleManagerTreeNode implements LifecycleManagerTreeNode {
        @Override
        public Set<LifecycleManager> getDescendants() {
            Set<SupportLifecycleManagerFragment> descendantRequestManagerFragments = SupportLifecycleManagerFragment.this.getDescendantRequestManagerFragments();
            Set<LifecycleManager> descendants = new HashSet<>(descendantRequestManagerFragments.size());
            for (SupportLifecycleManagerFragment fragment : descendantRequestManagerFragments) {
                if (fragment.getLifecycleManager() != null) {
                    descendants.add(fragment.getLifecycleManager());
                }
            }
            return descendants;
        }
    }
}
