/*
 * Binds the shared log bridge to the "info" module, logging through NTLog.i.
 */
package app.bridge.log

class InfoLogHandler : LogHandler() {
    override fun getModuleName(): String = "info"
}
