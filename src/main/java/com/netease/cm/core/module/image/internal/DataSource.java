/*
 * Five origins for image data: local, remote, two disk caches, memory.
 */
package com.netease.cm.core.module.image.internal;

public enum DataSource {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE
}
