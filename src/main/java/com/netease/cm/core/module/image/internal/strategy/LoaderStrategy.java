package com.netease.cm.core.module.image.internal.strategy;

/**
 * 数据流程
 */
public enum LoaderStrategy {
    /**
     * 内存->缓存->网络
     */
    MEMORY_DISK_NET,
    /**
     * 内存->缓存
     */
    MEMORY_DISK,
    /**
     * 缓存->网络
     */
    DISK_NET;
}
