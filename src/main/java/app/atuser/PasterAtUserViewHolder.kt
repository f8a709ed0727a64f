/*
 * Fills a row's avatar and nickname from a group user, finding both views by id.
 */
package app.atuser

import android.view.ViewGroup
import android.widget.TextView
import app.card.holder.BaseViewHolder
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import com.netease.newsreader.common.base.view.image.NTESImageView2
import glide.mediastore.ImageSession

class PasterAtUserViewHolder(requestManager: ImageSession?, parent: ViewGroup?) : BaseViewHolder<GroupUserInfo>(requestManager, parent, LayoutRes2.biz_paster_at_user_select_item_layout) {

    override fun setData2(itemData: GroupUserInfo?) {
        super.setData2(itemData)
        val data = itemData ?: return
        // The as? casts leave a view untouched when the id is missing or points to another view
        // type, instead of throwing.
        val avatar = findView(ViewIds.at_user_select_avatar) as? NTESImageView2
        avatar?.loadImage(data.head)
        val name = findView(ViewIds.at_user_select_nick) as? TextView
        name?.text = data.nick
    }

}
