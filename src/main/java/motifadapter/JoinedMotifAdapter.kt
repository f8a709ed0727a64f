/*
 * Supplies the view holders of the joined-motif list: every item row is a JoinedMotifHolder
 * sharing the adapter's pin callback, and the header slot gets HeaderHolder, which fills its one
 * TextView from the header data's custom string.
 */
package motifadapter

import android.view.ViewGroup
import android.widget.TextView
import adapter.ListAdapter2
import app.R
import app.card.holder.BaseViewHolder
import com.netease.newsreader.common.bean.CommonHeaderData
import com.netease.newsreader.common.bean.ugc.MotifInfo
import glide.mediastore.ImageSession
import motifholder.JoinedMotifHolder
import theme.ThemeManager

/**
 * The user's joined motifs: pinned motifs carry the pinned tag (asked from the callback), and the
 * header row shows the header data's custom text.
 */
class JoinedMotifAdapter(session: ImageSession?, private val callback: JoinedMotifHolder.Callback) :
    ListAdapter2<MotifInfo, CommonHeaderData<String>>(session) {

    /**
     * viewType is not read, so every item row gets the same holder; the callback lets each row ask
     * whether its motif is pinned.
     */
    override fun onCreateViewHolder(session: ImageSession?, parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return JoinedMotifHolder(session, parent, callback)
    }

    override fun createHeaderViewHolder(session: ImageSession?, parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return HeaderHolder(session, parent)
    }

    class HeaderHolder(session: ImageSession?, parent: ViewGroup?) :
        BaseViewHolder<CommonHeaderData<String>>(session, parent, R.layout.biz_community_motif_header) {
        /**
         * Null header data sets the text to null, which a TextView shows as empty; the colour is
         * set again on every bind.
         */
        override fun setData2(itemData: CommonHeaderData<String>?) {
            super.setData2(itemData)
            val text = findView(R.id.motif_header_text) as TextView
            text.text = itemData?.customHeaderData
            ThemeManager.getInstance().setTextColor(text, R.color.milk_black66)
        }
    }
}
