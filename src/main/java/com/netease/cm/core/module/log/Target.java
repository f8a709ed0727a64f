/*
 * Log output choice among CONSOLE, FILE and ALL.
 */
package com.netease.cm.core.module.log;

public enum Target {
    CONSOLE, FILE, ALL
}
