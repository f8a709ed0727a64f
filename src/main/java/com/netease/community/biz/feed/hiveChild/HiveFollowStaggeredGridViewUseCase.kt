/*
 * Hive follow tab grid that adds item removal on top of the highlight grid. It listens on the
 * cache provider's remove-feed-item key between view init and teardown and passes String payloads
 * to onListenItemRemoved. The listener registers after the parent's setup and unregisters before
 * the parent's teardown.
 */
package com.netease.community.biz.feed.hiveChild

import android.content.Context
import android.view.View

import com.netease.newsreader.support.Support

import app.viper.ActionDispatcher
import app.viper.ViperRoute

@ViperRoute("ListView")
class HiveFollowStaggeredGridViewUseCase constructor(
        context: Context?,
        dispatcher: ActionDispatcher?)
    : HiveHighlightStaggeredGridViewUseCase(context, dispatcher) {

    override fun onDestroyView() {
        Support.getInstance().cacheProvider.removeListener("KEY_REMOVE_FEED_ITEM_LISTENER", this)
        super.onDestroyView()
    }

    override fun onInitView(rootView: View?) {
        super.onInitView(rootView)
        Support.getInstance().cacheProvider.addListener("KEY_REMOVE_FEED_ITEM_LISTENER", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, data: Any?) {
        super.onListenerChange(key, type, code, data)
        if (key == "KEY_REMOVE_FEED_ITEM_LISTENER" && data is String) {
            onListenItemRemoved(data)
        }
    }
}
