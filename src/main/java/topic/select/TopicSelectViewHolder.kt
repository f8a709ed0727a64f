/*
 * Row holder for topic search results. It inflates the given layout, or a default one when the id
 * is null or 0, then fills in the title, the view count or the add marker. Items flagged isAdd
 * hide the view count and show the add marker. Other items hide the add marker and show the count
 * only when it is above zero, formatted with StringUtils.formatCount. Type 1 topics get a tinted
 * topic icon; other types get the operation icon with no tint.
 */
package topic.select

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.card.holder.BaseViewHolder
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.text2.StringUtils
import app.touch.ViewUtils
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.newsreader.common.base.view.ImageTextView
import glide.mediastore.ImageSession

class TopicSelectViewHolder(
    requestManager: ImageSession?,
    parent: ViewGroup?,
    @LayoutRes private var holderLayoutId: Int?
) : BaseViewHolder<SelectTopicBean?>(
    requestManager, parent,
    if ((holderLayoutId == null || holderLayoutId == 0)) LayoutRes2.biz_publish_topic_select_item_layout else holderLayoutId!!
) {

    fun bindTopic(itemData: SelectTopicBean?, markStr: String?) {
        // Data is stored before the null check, so a null item replaces the held data but leaves
        // the views as they were.
        setData2(itemData)
        if (itemData == null) {
            return
        }
        val typeAdd = itemData.isAdd // 是否是添加的
        val type = itemData.type
        // A null view count counts as 0, which hides the count view below.
        val viewsL = itemData.topicViews ?: 0 // 浏览数
        if (typeAdd) {
            ViewUtils.setGone(findView(ViewIds.item_views))
            ViewUtils.show(findView(ViewIds.item_add))
        } else {
            ViewUtils.setGone(findView(ViewIds.item_add))
            ViewUtils.show(findView(ViewIds.item_views))
            if (viewsL > 0) {
                ViewUtils.show(findView(ViewIds.item_views))
                (findView(ViewIds.item_views).takeIf { it is TextView } as? TextView)?.text = StringUtils.formatCount(viewsL) + "人浏览"

            } else {
                ViewUtils.setGone(findView(ViewIds.item_views))
            }
        }
        val title = findView(ViewIds.itemTitle).takeIf { it is ImageTextView } as? ImageTextView
        // Every '#' is removed from the title before it is shown.
        title?.setText(itemData.title.toString().replace("#", ""), true)
        if (title != null) {
            if (type == 1) {
                ImageTextView.bindTextColorTintImage(title, ColorRes2.bee_Black33, ColorRes2.bee_Black33, DrawableIds.biz_publish_tools_topic_icon)

            } else {
                title.setTintColor(0)
                ImageTextView.bindTextColorTintImage(title, ColorRes2.bee_Black33, 0, DrawableIds.biz_publish_topic_operation)
            }
        }
        // Every non-null bind re-enables the row.
        itemView.setEnabled(true)
    }

}
