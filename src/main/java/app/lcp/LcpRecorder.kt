/*
 * Hooks a recorder exposes for candidate and final drawn views, state changes and root attachment
 * checks.
 */
package app.lcp

import android.view.View

interface LcpRecorder {
    fun onCandidate(rootView: View, onDrawView: View, extraInfo: Map<Any, Any>)
    fun onFinal(rootView: View, onDrawView: View, extraInfo: Map<Any, Any>)
    fun onStateChanged(rootView: View, state: Int)
    fun isAttached(rootView: View): Boolean
}
