/*
 * Declares a single callback that receives a session id string.
 */
package com.netease.cloudmusic.reactnative

interface SessionIdSetter {
	fun setSessionId(sessionId: String)
}
