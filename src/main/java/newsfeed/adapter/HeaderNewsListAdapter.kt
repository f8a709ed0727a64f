/*
 * Feed adapter that, on a refresh, puts a pending recommendation at the top of the incoming list,
 * unless an item with the same recommendId is already present. It then passes the list to the base
 * adapter.
 */
package newsfeed.adapter

import android.view.ViewGroup

import app.card.holder.BaseViewHolder

import callback.ClickCallback

import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.common.base.list.IListBean

import glide.mediastore.ImageSession

class HeaderNewsListAdapter(
    headerBuilder: ClickCallback<in ImageSession?, in ViewGroup?, in Int?, out BaseViewHolder<IListBean>?>? = null
    , itemBuilder: ClickCallback<in ImageSession?, in ViewGroup?, in Int?, out BaseViewHolder<*>>
) : NewsListAdapter(headerBuilder, itemBuilder) {
    var recommendHeader: NewsItemBean? = null
    override fun updateItems(data: List<NewsItemBean?>?, refresh: Boolean) {
        if (refresh && recommendHeader != null && data != null) {
            val index = data.indexOfFirst {
                it?.recommendId == recommendHeader?.recommendId
            }
            // A negative index means no match, so the header goes in at index 0 of the caller's
            // own list, which is changed in place.
            if (index < 0) {
                (data as MutableList<NewsItemBean?>).add(0, recommendHeader)
            }
        }
        // Cleared on every call, refresh or not, so a header serves at most the next update and
        // must be set again before each refresh.
        recommendHeader = null
        super.updateItems(data, refresh)
    }

}
