package motifholder

import android.view.ViewGroup
import android.widget.TextView
import app.R
import app.card.holder.BaseViewHolder
import app.touch.ViewUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.bean.ugc.MotifInfo
import glide.mediastore.ImageSession
import theme.ThemeManager

/**
 * One motif row of the community square lists: icon, name and introduction. With a callback, a
 * pinned motif also shows the pinned tag; without one (plain category lists) the tag stays hidden.
 */
class JoinedMotifHolder(session: ImageSession?, parent: ViewGroup?, private val callback: Callback?) :
    BaseViewHolder<MotifInfo>(session, parent, R.layout.biz_community_motif_item) {

    interface Callback {
        fun isMotifPinned(motifId: String): Boolean
    }

    override fun setData2(itemData: MotifInfo?) {
        super.setData2(itemData)
        val icon = findView(R.id.motif_item_icon) as NTESImageView2
        val name = findView(R.id.motif_item_name) as TextView
        val intro = findView(R.id.motif_item_intro) as TextView
        val pinned = findView(R.id.motif_item_pinned) as TextView
        icon.loadImage(adapter, itemData?.icon)
        name.text = itemData?.name
        intro.text = itemData?.introduction
        val id = itemData?.id
        ViewUtils.setVisible(pinned, id != null && callback?.isMotifPinned(id) == true)
        ThemeManager.getInstance().setTextColor(name, R.color.milk_black33)
        ThemeManager.getInstance().setTextColor(intro, R.color.milk_black99)
        ThemeManager.getInstance().setTextColor(pinned, R.color.milk_Red)
    }
}
