/*
 * Keeps callbacks by id in a synchronized, insertion-ordered map and hands each one out only once,
 * since take removes it.
 */
package app.callback2

import callback.Callback2
import java.util.Collections
import java.util.LinkedHashMap

object CallbackRegistry {
    private val callbacks = Collections.synchronizedMap(LinkedHashMap<String, Callback2<Any>>())

    fun register(callbakId: String, callback: Callback2<Any>) {
        callbacks[callbakId] = callback
    }

    fun take(callbakId: String?): Callback2<Any>? {
        return callbacks.remove(callbakId)
    }
}
