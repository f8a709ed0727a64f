package com.netease.community.biz.pc.feed.usecase

import android.content.Context
import android.view.View
import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase
import k5.PublishHelper
import u4.Dispatcher

class RecSelfStaggeredGridViewUseCase(context: Context?, dispatcher: Dispatcher?) :
    FeedStaggeredGridViewUseCase(context, dispatcher) {
    /**
     * Lazy, so recyclerView, adapter and fragment are read only when first needed, which is
     * onInitView after super.onInitView.
     */
    private val publishHelper: PublishHelper by lazy {
        PublishHelper(recyclerView, adapter, fragment)
    }

    /**
     * Releases the helper before the base teardown runs.
     */
    override fun onDestroyView() {
        publishHelper.release()
        super.onDestroyView()
    }

    /**
     * Starts the helper only after the base view setup has finished.
     */
    public override fun onInitView(view: View?) {
        super.onInitView(view)
        publishHelper.start()
    }


}
