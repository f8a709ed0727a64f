/*
 * Binds the shared log bridge to "logMonitor", which logs at info level.
 */
package app.bridge.log

class LogMonitorHandler : LogHandler() {
    override fun getModuleName(): String = "logMonitor"
}
