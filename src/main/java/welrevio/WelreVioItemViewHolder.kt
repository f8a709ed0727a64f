/*
 * Binds a NewsItemBean into a PublishWelreVioListItemView row. setData2 first runs the base
 * holder's handling, then passes the same item, which may be null, to the view's own bind.
 */
package welrevio

import app.card.holder.BaseViewHolder
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.welrevio.PublishWelreVioListItemView
import glide.mediastore.ImageSession

class WelreVioItemViewHolder(requestManager: ImageSession?, view: PublishWelreVioListItemView?) :
    BaseViewHolder<NewsItemBean>(requestManager, view)
{
    /**
     * The as? cast skips binding when itemView is not a PublishWelreVioListItemView.
     */
    override fun setData2(item: NewsItemBean?) {
        super.setData2(item)
        (itemView as? PublishWelreVioListItemView)?.bind(item)
    }

}
