package com.netease.cm.core.failure;

/**
 * Why a call failed: a message or the throwable behind it, and whether it was a cancel.
 */
public class Failure extends Exception {

    private boolean cancelled;

    public Failure(String message) {
        super(message);
    }

    public Failure(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public void causedByCancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
