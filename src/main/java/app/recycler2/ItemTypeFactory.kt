/*
 * Builds ItemDelegate instances. The footer type claims FooterData items and creates a
 * FooterViewHolder with an optional event listener. The empty type claims nothing.
 */
package app.recycler2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterViewHolder
import com.netease.newsreader.common.base.list.IListBean

object ItemTypeFactory {

    fun createFooterType(footerEventListener: FooterEventListener?): ItemDelegate<IListBean> {
        return FooterItemType(footerEventListener)
    }

    fun <T> createEmptyType(): ItemDelegate<T> {
        return EmptyItemType<T>()
    }

    /**
     * @param <T> item data类型
     */
    private class EmptyItemType<T> : ItemDelegate<T> {
        /**
         * Matching nothing means this delegate never claims an item, so its createViewHolder is
         * not reached through matching.
         */
        override fun matchesItem(item: T): Boolean {
            return false
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            throw RuntimeException("never call")
        }
    }

    /**
     * 新闻列表底部刷新指示条目类型
     */
    private class FooterItemType(private val footerEventListener: FooterEventListener?) :
        ItemDelegate<IListBean> {
        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            // The listener may be null and is handed to the holder as it is.
            return FooterViewHolder(parent, footerEventListener)
        }

        override fun matchesItem(item: IListBean): Boolean {
            // Only FooterData items are claimed by this type; every other IListBean falls to other
            // delegates.
            return item is FooterData
        }
    }
}
