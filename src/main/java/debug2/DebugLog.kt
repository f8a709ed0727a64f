/*
 * Logging entry point whose log call ignores every message and does nothing.
 */
package debug2

object DebugLog {
    fun log(msg: String) {
        // No-op.
    }
}
