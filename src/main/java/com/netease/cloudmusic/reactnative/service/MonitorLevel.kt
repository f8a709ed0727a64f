package com.netease.cloudmusic.reactnative.service

/**
 * Severity of a monitor report (MonitorReporter.reportMonitor); its name goes into the report.
 */
enum class MonitorLevel {
    INFO,
    WARN,
    ERROR
}
