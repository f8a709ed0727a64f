/*
 * Wraps each login event in a scheduled task for a single-thread controller, and stops that
 * controller on shutdown.
 */
package com.netease.nimlib.push.websocket;

import com.netease.nimlib.report.model.LoginEventModel;

public class WebSocketProbeManager {

    private final WebSocketTaskController taskController = new WebSocketTaskController();

    public void submitProbe(LoginEventModel loginEventModel) {
        taskController.schedule(new WebSocketScheduledTask(loginEventModel));
    }

    public void shutdown() {
        taskController.shutdown();
    }
}
