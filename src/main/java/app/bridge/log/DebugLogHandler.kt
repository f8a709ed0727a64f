/*
 * Binds the shared log bridge to the "debug" module, logging through NTLog.d.
 */
package app.bridge.log

class DebugLogHandler : LogHandler() {
    override fun getModuleName(): String = "debug"
}
