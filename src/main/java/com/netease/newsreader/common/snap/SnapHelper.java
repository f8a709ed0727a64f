package com.netease.newsreader.common.snap;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Snaps a paged feed so that one item fills the list after each fling or drag.
 */
public abstract class SnapHelper extends PagerSnapHelper {
}
