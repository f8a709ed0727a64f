/*
 * Extends the feed state view use case so that, after the base class applies a state, the
 * profile's ProfileRecViewModel learns whether the state view is GONE; it is routed as
 * "StateView".
 */
package com.netease.community.biz.pc.feed.rec

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.viper.ActionDispatcher
import app.viper.ViperRoute
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase
import com.netease.community.biz.pc.ProfileFragment

@ViperRoute("StateView")
open class RecFeedStateViewUseCase(
    context: Context?,
    dispatcher: ActionDispatcher?
) : FeedStateViewUseCase(context, dispatcher) {

    /**
     * This is resolved once, on first use, by walking parent fragments up to the ProfileFragment.
     * It is null when fragment is null or no ProfileFragment encloses it, and since lazy caches
     * the result, it stays null afterwards.
     */
    private val recVM : ProfileRecViewModel? by lazy {
        var fm: Fragment? = fragment
        if (fm != null) {
            while (fm != null && fm !is ProfileFragment) {
                fm = fm.parentFragment
            }
            fm?.viewModels<ProfileRecViewModel>()?.value
        }
        else
            null
    }

    override fun executeUseCase(requestValues: FeedStateViewUseCase.StateViewType?) {
        super.executeUseCase(requestValues)
        // Any state other than GONE, including a null request, reports false.
        recVM?.setRecFeedStateOk(requestValues == FeedStateViewUseCase.StateViewType.GONE)
    }
}
