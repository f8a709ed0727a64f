/*
 * Provides fail(), which always throws an IllegalStateException through error(), by default with a
 * fixed message.
 */
package checks

import java.util.concurrent.ConcurrentHashMap

private val lazyValues = ConcurrentHashMap<Function0<*>, Any>()

fun fail(message: String = "should not be called"): Nothing = error(message)
