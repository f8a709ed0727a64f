package com.netease.cm.core.lifecycle.treenode;

import com.netease.cm.core.lifecycle.LifecycleManager;

import java.util.Set;

/**
 * Gives the managers of the fragments below one fragment.
 */
public interface LifecycleManagerTreeNode {

    Set<LifecycleManager> getDescendants();
}
