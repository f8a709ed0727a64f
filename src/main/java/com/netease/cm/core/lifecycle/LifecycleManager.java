/*
 * Wraps one lifecycle and its node in the fragment tree. Listener calls go straight to the
 * lifecycle, and descendants come from the tree node.
 */
package com.netease.cm.core.lifecycle;

import com.netease.cm.core.lifecycle.treenode.LifecycleManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * The lifecycle of one activity, fragment or of the application, that modules tie their work to.
 */
public class LifecycleManager {

    private final Lifecycle lifecycle;
    private final LifecycleManagerTreeNode treeNode;

    public LifecycleManager(Lifecycle lifecycle, LifecycleManagerTreeNode treeNode) {
        this.lifecycle = lifecycle;
        this.treeNode = treeNode;
    }

    public void addListener(Lifecycle.Listener listener) {
        lifecycle.addListener(listener);
    }

    public void removeListener(Lifecycle.Listener listener) {
        lifecycle.removeListener(listener);
    }

    public Set<LifecycleManager> getDescendants() {
        // The application-wide manager has no tree node, so it gets an empty set rather than null,
        // and callers can iterate without a check.
        return treeNode == null ? Collections.<LifecycleManager>emptySet() : treeNode.getDescendants();
    }
}
