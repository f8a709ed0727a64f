/*
 * Relays each progress value set on the web view to an optional callback.
 */
package com.netease.community.modules.web.fragment

import android.content.Context

import com.netease.sdk.h5default.DefaultWebView

class NtesWebView(context: Context) : DefaultWebView(context) {

    var onRealProgress: ((progress: Int) -> Unit)? = null

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Posting queues the callback on the view's message queue, and onRealProgress is read when
        // the block runs, not when it is posted.
        post {
            onRealProgress?.invoke(progress)
        }
    }
}
