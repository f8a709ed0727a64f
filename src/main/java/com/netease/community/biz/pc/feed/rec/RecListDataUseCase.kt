/*
 * Adds three cache-provider subscriptions to the shared feed list data use case. They are
 * registered in onCreate and removed in onDestroy, so events only reach this object between those
 * two calls. A "my dynamic changed" event of type 1 that carries a String removes the matching
 * items from the loaded list. A pin-status or rec-refresh event starts an auto-refresh network
 * load.
 */
package com.netease.community.biz.pc.feed.rec

import android.content.Context
import android.os.Bundle
import app.feed.command.LoadNetCommands
import app.viper.ActionDispatcher
import com.netease.community.base.feed.common.interactor.FeedListDataUseCase
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase
import com.netease.newsreader.support.Support

class RecListDataUseCase(context: Context?, actionDispatcher: ActionDispatcher?) :
    FeedListDataUseCase(context, actionDispatcher) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //监听推荐流主动删除
        Support.getInstance().cacheProvider.addListener("key_my_dynamic_changed", this)
        //监听置顶与取消全局切换
        Support.getInstance().cacheProvider.addListener("key_pin_status_changed", this)
        Support.getInstance().cacheProvider.addListener(ProfileRecViewModel.KEY_REC_REFRESH, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Support.getInstance().cacheProvider.removeListener("key_my_dynamic_changed", this)
        Support.getInstance().cacheProvider.removeListener("key_pin_status_changed", this)
        Support.getInstance().cacheProvider.removeListener(ProfileRecViewModel.KEY_REC_REFRESH, this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, data: Any?) {
        if (key == "key_my_dynamic_changed" && type == 1) {
            //找到这条推荐流删除
            if (data is String) {
                // A matching event needs the list to be non-null, because a null newsList throws
                // here.
                val list = newsList!!
                // Walks from the end so that removing an item cannot shift the items still to be
                // checked. For example, if indexes 4 and 2 both match, deleting 4 first leaves 2
                // where it was.
                for (index in list.size - 1 downTo 0) {
                    if (list[index]?.recommendId == data) {
                        itemToDelete(index)
                    }
                }
            }
        } else if (key == "key_pin_status_changed" || key == ProfileRecViewModel.KEY_REC_REFRESH) {
            // Both keys cause the same full auto-refresh load and ignore type, code and data.
            dispatchCommand(LoadNetCommands.LoadNet, FeedLoadNetUseCase.RequestValues.autoRefresh())
        }
        // Runs for every key, including the ones already handled above, so the parent still gets
        // each event.
        super.onListenerChange(key, type, code, data)
    }
}
