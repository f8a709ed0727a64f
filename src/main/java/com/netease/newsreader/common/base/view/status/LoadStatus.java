/*
 * Marks a notified value as telling whether loading is still in progress.
 */
package com.netease.newsreader.common.base.view.status;

/**
 * 表示加载状态
 */

public interface LoadStatus {
    boolean isLoading();
}
