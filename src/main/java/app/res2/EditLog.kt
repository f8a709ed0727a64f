package app.res2

/**
 * Log entry point of the image editor; everything goes to the installed EditorLogger
 * (LoggerHolder), which does nothing until one is set.
 */
object EditLog {

    /** Java callers write EditLog.logger.i(...) / e(...). */
    @JvmField
    val logger: EditLog = this

    fun log(message: String) {
        LoggerHolder.getLogger().logDebug(message)
    }

    fun i(tag: String, message: String) {
        LoggerHolder.getLogger().logDebug("$tag: $message")
    }

    fun info(tag: String, message: String) {
        i(tag, message)
    }

    fun e(message: String) {
        LoggerHolder.getLogger().logError(message)
    }

    @JvmOverloads
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        LoggerHolder.getLogger().logError(if (throwable == null) "$tag: $message" else "$tag: $message $throwable")
    }
}
