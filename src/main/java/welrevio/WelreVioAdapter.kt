package welrevio

import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.welrevio.PublishWelreVioListItemView
import glide.mediastore.ImageSession
import adapter.ListAdapter2

class WelreVioAdapter(loader: ImageSession?) :
    ListAdapter2<NewsItemBean?, Void?>(loader) {
    override fun onCreateViewHolder(
        loader: ImageSession?,
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<*> {
        // viewType is ignored, so every holder gets a new PublishWelreVioListItemView built from
        // the parent's context.
        return WelreVioItemViewHolder(loader, PublishWelreVioListItemView(parent?.context))
    }
}
