/*
 * Extends the feed staggered grid use case with a publish helper that is attached after the base
 * view setup and detached before the base teardown.
 */
package com.netease.community.biz.pc.feed.rec

import android.content.Context
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase
import publish.PublishHelper
import v4.EventDispatcher

@StabilityInferred(parameters = 0)
class RecSelfStaggeredGridViewUseCase(context: Context?, dispatcher: EventDispatcher?) : FeedStaggeredGridViewUseCase(context, dispatcher) {

    /**
     * Built lazily on first use in onInitView, so recyclerView, adapter and fragment are read only
     * after super.onInitView has run.
     */
    private val publishHelper by lazy {
        PublishHelper(recyclerView, adapter, fragment)
    }

    override fun onInitView(fragmentRootView: View?) {
        super.onInitView(fragmentRootView)
        publishHelper.attach()
    }

    override fun onDestroyView() {
        publishHelper.detach()
        super.onDestroyView()
    }
}
