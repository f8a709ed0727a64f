/*
 * Runnable base that carries a fixed name, which ThreadPoolRejectionHandler reads when it reports
 * a rejected task.
 */
package com.netease.urs;

public abstract class NamedRunnable implements Runnable {

    private final String name;

    public NamedRunnable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
