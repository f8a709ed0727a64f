/*
 * Ties the draft state view to DraftModel's total count. The observer is attached with
 * observeForever when the view is initialised and detached when the view is destroyed, because a
 * forever observer is not released by any lifecycle on its own.
 */
package com.netease.community.modules.publish.draft

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import com.netease.community.biz.feed.common.StaggeredFeedStateViewUseCase
import com.netease.community.biz.pc.DraftModel
import app.viper.ActionDispatcher

class DraftStateViewUseCase(context: Context?, dispatcher: ActionDispatcher?) : StaggeredFeedStateViewUseCase(context, dispatcher) {


    override fun onInitView(rootView: View?) {
        super.onInitView(rootView)
        DraftModel.getTotalCountLiveData().observeForever(countListener)
    }

    override fun onDestroyView() {
        DraftModel.getTotalCountLiveData().removeObserver(countListener)
        super.onDestroyView()
    }

    private val countListener = Observer<Int> {
    }
}
