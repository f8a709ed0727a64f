/*
 * Keeps, for each page keyed by the fragment's hashCode, a map from event name to plugin;
 * registering the same event again replaces its plugin.
 */
package rn.bridge

import androidx.fragment.app.Fragment
import app.protocol.FEPlugin

object PageEventRegistry {
    private val pageEvents: MutableMap<Int, MutableMap<String, FEPlugin>> = mutableMapOf()

    fun register(page: Fragment, eventName: String, impl: FEPlugin) {
        val key = page.hashCode()
        val events: MutableMap<String, FEPlugin>? = if (pageEvents.containsKey(key)) {
            pageEvents[key]
        } else {
            val eventImpls: MutableMap<String, FEPlugin> = mutableMapOf()
            pageEvents[key] = eventImpls
            eventImpls
        }
        events?.set(eventName, impl)
    }

    fun find(page: Fragment, eventName: String): FEPlugin? {
        val key = page.hashCode()
        return pageEvents[key]?.get(eventName)
    }

    /**
     * Detaches each plugin by passing null to registerEvent, then empties the page's map; the
     * page's outer entry stays.
     */
    fun release(page: Fragment) {
        val key = page.hashCode()
        pageEvents[key]?.let {
            for ((event, impl) in it) {
                impl.registerEvent(event, null)
            }
            it.clear()
        }
    }
}
