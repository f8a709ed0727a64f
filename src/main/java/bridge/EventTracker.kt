/*
 * Declares event tracking over views and React Native maps: recording an action on a nullable
 * view, building PreloadItem refers from parameters, reading refers by key, and attaching
 * parameters to a view.
 */
package bridge

import android.view.View
import app.preload.PreloadItem
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

interface EventTracker : BaseService {
    fun trackEvent(view: View?, action: String?, params: ReadableMap?, useForRefer: Boolean, increaseActseq: Boolean)

    /**
     * @return 从参数中生成refers
     * */
    fun createEventRefers(params: Map<String, Any?>): Array<PreloadItem>?

    fun getEventTracingRefers(key: String): WritableMap

    fun attachParams(view: View, map: ReadableMap?)
}
