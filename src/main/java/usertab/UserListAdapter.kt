/*
 * Adapter for the follow and fans lists. FooterData items get a private view type and show a "no
 * more data" text with the progress bar hidden. All other rows are UserItemViewHolder instances
 * that receive topUserId when they are created. For a holder to know the pinned user, setTopUserId
 * must be called before those holders are created.
 */
package usertab

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.card.holder.BaseViewHolder
import app.card.holder.FooterLoadingHolder
import app.guide.GuideHolder
import app.res.ResourceIds
import app.res.ViewIds
import app.touch.ViewUtils
import com.netease.community.user.UserItemView
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.common.base.list.IListBean
import glide.mediastore.ImageSession
import adapter.ListAdapter2
import ui.item.TitledItem

/**
 * 关注、粉丝页列表adapter
 *
 *
 */
open class UserListAdapter(requestManager: ImageSession?) : ListAdapter2<IListBean, TitledItem>(requestManager) {

    private var topUserId: String? = null
    /**
     * Flips to true after the first row holder is created, so only that first holder gets
     * needTwinkle = true and at most one holder can flash.
     */
    private var twinkleShown = false

    /**
     * Emptiness is judged by getDataCount rather than by the raw item list.
     */
    override fun isEmpty(): Boolean {
        return getDataCount() == 0
    }


    override fun onCreateViewHolder(requestManager: ImageSession?, parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {

        if (viewType == VIEW_TYPE_FOOTER) {
            return FooterViewHolder(parent)
        } else {
            val context = parent!!.context
            val view = UserItemView(context)
            // topUserId is copied into the holder here, so a later setTopUserId call does not
            // reach holders that already exist.
            val holder = UserItemViewHolder(requestManager, view).bindTopUser(topUserId /*如果topUserId不为空，可以闪，但是首次只可以闪一次*/, !twinkleShown)
            twinkleShown = true
            return holder
        }

    }

    override fun onCreateFooterViewHolder(requestManager: ImageSession?, parent: ViewGroup?, footerViewType: Int): BaseViewHolder<TitledItem> {
        // Unchecked cast: GuideHolder is returned as a footer holder typed for TitledItem.
        return GuideHolder(requestManager, parent) as BaseViewHolder<TitledItem>
    }

    fun setTopUserId(topUserId: String?): UserListAdapter {
        this.topUserId = topUserId
        return this
    }

    class FooterViewHolder(parent: ViewGroup?) : FooterLoadingHolder(parent) {
        override fun bindWithPayloads(itemData: FooterData?, payloads: MutableList<Any>) {
            // Assumes the footer layout contains more_loading_text as a TextView. The cast throws
            // if it does not.
            val findView = findView(ViewIds.more_loading_text) as TextView

            findView.setText(ResourceIds.biz_news_no_more_data)
            ViewUtils.setGone(findView(ViewIds.more_loading_progressbar))
        }

    }

    override fun getItemType(position: Int): Int {
        // The bounds check stops positions past the item list (for example, extra rows counted by
        // the base class) from indexing getItems(). Those positions fall through to super.
        if ((getItems()?.size ?: 0) > position) {

            if (getItems()?.get(position) is FooterData) {
                return VIEW_TYPE_FOOTER
            }
        }
        return super.getItemType(position)
    }


    companion object {
        private const val VIEW_TYPE_FOOTER = 2000
    }

}
