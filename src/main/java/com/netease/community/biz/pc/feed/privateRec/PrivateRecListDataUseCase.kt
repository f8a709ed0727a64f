/*
 * Extends the feed list data use case so that the private note list drops entries another screen
 * has changed. onCreate adds listeners on two cache-provider keys and onDestroy removes them.
 * onListenerChange, the callback those listeners feed, deletes matching items by index and then
 * passes every event on to the base class.
 */
package com.netease.community.biz.pc.feed.privateRec

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.viper.ActionDispatcher
import com.netease.community.base.feed.common.interactor.FeedListDataUseCase
import com.netease.community.biz.pc.feed.rec.ProfileRecViewModel
import com.netease.community.modules.publishnew.advanced.VisibleRangeItem
import com.netease.newsreader.support.Support

class PrivateRecListDataUseCase(context: Context?, dispatcher: ActionDispatcher?) :
    FeedListDataUseCase(context, dispatcher) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each key added here must be removed by the same key in onDestroy, or events keep
        // arriving after destruction.
        Support.getInstance().getCacheProvider().addListener("key_rec_permission_change", this)

        Support.getInstance().getCacheProvider().addListener("key_my_dynamic_changed", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Support.getInstance().getCacheProvider().removeListener("key_rec_permission_change", this)
        Support.getInstance().getCacheProvider().removeListener("key_my_dynamic_changed", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, data: Any?) {
        if ("key_rec_permission_change" == key && data is VisibleRangeItem) {
            // This needs the list to be loaded before an event arrives, since a null list throws
            // here.
            val newsList = newsList!!
            val size = newsList.size
            // Walking from the last index down means that removing item i cannot shift any index
            // still to be visited; with matches at 1 and 3, index 3 goes first and 1 still points
            // at the right entry.
            for (i in size - 1 downTo 0) {
                val item = newsList[i]
                // The range check does not depend on the item, so a range other than 1 removes
                // nothing. A range of 1 removes every item whose skipId equals the payload's extra
                // text.
                if (TextUtils.equals(
                        item.skipId, data.getExtraText()
                    ) && data.getVisibleRange() == 1
                ) {
                    itemToDelete(i)
                }
            }
        } else if ("key_my_dynamic_changed" == key && type == 1 && data is String) {
            val items = newsList!!
            val size = items.size
            for (i in size - 1 downTo 0) {
                val item = items[i]
                if (item?.getRecommendId() == data) {
                    itemToDelete(i)
                    // The shared count drops once per removed item, so two matching entries lower
                    // it by two.
                    ProfileRecViewModel.decrementPrivacyRecCount()
                }
            }
        }
        // The base class still receives every event, including the ones handled above.
        super.onListenerChange(key, type, code, data)
    }
}
