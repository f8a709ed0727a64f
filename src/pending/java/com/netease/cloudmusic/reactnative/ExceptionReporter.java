/*
 * Runnable that holds a message and an exception and, when run, hands both to
 * RNViewHolderBridge$onBindViewHolder$1.handleBindError with null as the first argument.
 */
package com.netease.cloudmusic.reactnative;

public final class ExceptionReporter implements Runnable {
    /**
     * Both fields are final and set once in the constructor, so run sees the values given at
     * construction even if it executes later on another thread.
     */
    public final Exception error;
    public final String message;

    public ExceptionReporter(RNHostKt rnHost, String message, Exception error) {
        this.message = message;
        this.error = error;
    }

    @Override
    public final void run() {
        RNViewHolderBridge$onBindViewHolder$1.handleBindError(null, this.message, this.error);
    }
}
