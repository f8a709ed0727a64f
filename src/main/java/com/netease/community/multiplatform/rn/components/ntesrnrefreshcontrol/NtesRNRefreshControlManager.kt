/*
 * Registers a React Native native view, NtesRNRefreshControl, backed by NtesRNRefreshControlView.
 * The manager forwards the enabled, progressViewOffset, prompt and refreshing props to the view.
 * It exposes an onRefresh direct event to JavaScript. Every child operation React performs
 * (adding, counting, fetching and removing) goes through the view's Rn* child methods rather than
 * the ViewGroup's own children.
 */
package com.netease.community.multiplatform.rn.components.ntesrnrefreshcontrol

import android.view.View
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp

class NtesRNRefreshControlManager : ViewGroupManager<NtesRNRefreshControlView>() {

    override fun getName(): String = REACT_CLASS

    /**
     * When JS drops the prop, React resets it to this default, so pulling becomes enabled again.
     */
    @ReactProp(defaultBoolean = true, name = "enabled")
    fun setEnabled(view: NtesRNRefreshControlView, enabled: Boolean) {
        view.setPullEnabled(enabled)
    }

    /**
     * An unset or cleared offset is passed to the view as 0.
     */
    @ReactProp(defaultFloat = .0f, name = "progressViewOffset")
    fun setProgressViewOffset(view: NtesRNRefreshControlView, offset: Float) {
        view.setProgressViewOffset(offset)
    }

    @ReactProp(name = "prompt")
    fun setPrompt(view: NtesRNRefreshControlView, prompt: String?) {
        view.setPrompt(prompt)
    }

    /**
     * There is no explicit default, so clearing the prop from JS passes false and stops the
     * refresh indicator.
     */
    @ReactProp(name = "refreshing")
    fun setRefreshing(view: NtesRNRefreshControlView, refreshing: Boolean) {
        view.setRefreshing(refreshing)
    }

    /**
     * React's children are routed through addRnChild. getChildAt, getChildCount and the remove
     * methods must use the same Rn* set, or the indexes React sends stop matching the children.
     */
    override fun addView(parent: NtesRNRefreshControlView, child: View, index: Int) {
        parent.addRnChild(child, index)
    }

    override fun createViewInstance(reactContext: ThemedReactContext): NtesRNRefreshControlView {
        return NtesRNRefreshControlView(reactContext)
    }

    override fun getChildAt(parent: NtesRNRefreshControlView, index: Int): View {
        return parent.getRnChild(index)
    }

    override fun getChildCount(parent: NtesRNRefreshControlView): Int {
        return parent.getRnChildCount()
    }

    override fun removeAllViews(parent: NtesRNRefreshControlView) {
        parent.removeAllRnChildren()
    }

    override fun removeView(parent: NtesRNRefreshControlView, view: View) {
        parent.removeRnChild(view)
    }

    override fun removeViewAt(parent: NtesRNRefreshControlView, index: Int) {
        // The index is first resolved against the Rn child list and then removed by view, so it
        // counts only React's children.
        parent.removeRnChild(parent.getRnChild(index))
    }

    /**
     * Registers onRefresh as a direct event whose JS handler prop has the same name, so the view's
     * onRefresh events reach the onRefresh callback.
     */
    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put(EVENT_ON_REFRESH, MapBuilder.of("registrationName", EVENT_ON_REFRESH))
            .build()
    }

    companion object {
        /**
         * This is the name JavaScript uses to look up this native component; changing it breaks
         * the JS side.
         */
        const val REACT_CLASS = "NtesRNRefreshControl"
        const val EVENT_ON_REFRESH = "onRefresh"
    }


}
