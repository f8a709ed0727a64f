package monitor

/**
 * The start-up chain of one RN page session: its stages and modules, extras, and the end of the
 * session (RNStartUpDelegateDefault records them; SessionManager hands them out by session id).
 */
interface StartUpMonitor {
    fun startStage(name: String, type: String)
    fun setForegroundStartTime(foregroundStartTime: Long)
    fun endStage()
    fun endStage(endTime: Long?)
    fun finishUnexpected(action: (() -> Unit)?)
    fun putExtra(key: String, value: String)
    fun finish()
    fun endModule(name: String, endTime: Long?)
    fun removeStage(name: String, type: String)
    fun startModule(name: String)
    fun endModule(name: String)
    fun addSimpleClosedStage(name: String, type: String, during: Long, startTime: Long)
}
