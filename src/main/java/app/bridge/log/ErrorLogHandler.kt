/*
 * Binds the shared log bridge to the "error" module, logging through NTLog.e.
 */
package app.bridge.log

class ErrorLogHandler : LogHandler() {
    override fun getModuleName(): String = "error"
}
