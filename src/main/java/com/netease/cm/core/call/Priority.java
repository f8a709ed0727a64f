package com.netease.cm.core.call;

/**
 * Order in which queued tasks start: IMMEDIATE first, LOW last.
 */
public enum Priority {
    LOW, NORMAL, HIGH, IMMEDIATE
}
