/*
 * Feed fragment for profile recommendations. It claims event type 207 in interceptEvent and turns
 * that event into a resource-change action for the staggered grid. It can also find the
 * ProfileRecViewModel held by its enclosing ProfileFragment.
 */
package com.netease.community.biz.pc.feed.rec

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.netease.community.base.feed.NewsAppFeedFragment
import com.netease.community.biz.pc.ProfileFragment
import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.common.base.event.StringEventData

class RecFeedFragment : NewsAppFeedFragment() {
    override fun interceptEvent(eventType: Int, data: IEventData?): Boolean {
        // Returning true claims 207 here, and every other type goes to the base class.
        if (eventType == 207) {
            return true
        }

        return super.interceptEvent(eventType, data)
    }

    fun getParentRecVM(): ProfileRecViewModel? {
        // The view model is scoped to the enclosing ProfileFragment
        var fm: Fragment? = this
        // The loop walks up parent fragments to the first ProfileFragment and gives null if none
        // encloses this one. Because the model is asked from that owner, every caller reaches the
        // same instance.
        while (fm != null && fm !is ProfileFragment) {
            fm = fm.parentFragment
        }
        return fm?.viewModels<ProfileRecViewModel>()?.value
    }

    override fun onEvent(eventType: Int, data: IEventData?): Boolean {
        // Only String payloads are forwarded, and either way the event still reaches
        // super.onEvent.
        if (eventType == 207 && data is StringEventData) {
            dispatchAction(RecStaggeredGridViewUseCase.DYNAMIC_ITEM_RES_CHANGE, data.data)
        }
        return super.onEvent(eventType, data)
    }
}
