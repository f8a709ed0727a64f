/*
 * Declares StartUpMonitor objects keyed by session id, with create, look-up and remove operations,
 * plus a timeout and a duration.
 */
package bridge

import monitor.StartUpMonitor

interface SessionManager : BaseService {
    fun createSession(moduleName: String, sessionId: String): StartUpMonitor?
    fun get(sessionId: String): StartUpMonitor?
    fun getTimeoutMs(): Long
    fun getDuration(): Double
    fun remove(sessionId: String)
}
