/*
 * Checked exception that carries only a detail message.
 */
package com.netease.cm.core.module.task.internal.base;

public class TaskException extends Exception {

    public TaskException(String detailMessage) {
        super(detailMessage);
    }
}
