/*
 * Marks the start of the attachRoot stage and AttachRoot module on the startup monitor.
 */
package com.netease.cloudmusic.reactnative

import monitor.StartUpMonitor

class AttachRootCallback(private val startup: StartUpMonitor) : () -> Unit {
    override fun invoke() {
        startup.startStage("attachRoot", "attachRoot")
        startup.startModule("AttachRoot")
    }
}
