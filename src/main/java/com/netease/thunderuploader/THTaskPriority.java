package com.netease.thunderuploader;

/**
 * Queue a transfer task waits in; each priority has its own file uploaders.
 */
public enum THTaskPriority {
    LOW,
    NORMAL,
    HIGH
}
