package com.netease.community.biz.feed.motif;

import android.os.Bundle;

/**
 * Reads the position of a motif tab list from its arguments: the group index under
 * "parent_index_key" and the tab index under "child_index_key" (ChildFragmentFactory). Both are
 * 0 when missing.
 */
public class MotifArguments {

    public static int getIndex(Bundle args) {
        return args != null ? args.getInt("child_index_key") : 0;
    }

    public static int getParentIndex(Bundle args) {
        return args != null ? args.getInt("parent_index_key") : 0;
    }
}
