/*
 * Supplies the pin or unpin entry for a feed item's negative-feedback menu and acts on it.
 * getDalvetixItems returns one entry whose type, title and icon depend on whether the item is
 * already pinned. handleDalvetix clears the feed view model's position, then dispatches the
 * matching list command.
 */
package dalvetix

import androidx.fragment.app.FragmentActivity
import com.netease.cm.core.Core
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.biz.feed.common.NegativeFeedbackHandler
import com.netease.community.biz.dalvetix.DalvetixDataItemBean
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import app.viper.ActionDispatcher
import app.res.DrawableIds
import app.res.ResourceIds
import app.feed.command.ListDataCommands

class DalvetixTopProvider : NegativeFeedbackHandler {

    override fun getDalvetixItems(data: NewsItemBean): List<DalvetixDataItemBean?> {
        val topItem = DalvetixDataItemBean()
        // An item that is already pinned is offered unpin, and an unpinned item is offered pin, so
        // the menu always shows the opposite of the current state.
        if (data.isPind) {
            topItem.dalveTixType = DalvetixDataItemBean.DALVETIX_TYPE_UN_PIN_CONTENT
            topItem.title = Core.context().getString(ResourceIds.biz_setting_menu_un_top)
            topItem.iconRes = DrawableIds.biz_card_un_top_content_icon
        } else {
            topItem.dalveTixType = DalvetixDataItemBean.DALVETIX_TYPE_PIN_CONTENT
            topItem.title = Core.context().getString(ResourceIds.biz_setting_menu_top)
            topItem.iconRes = DrawableIds.biz_card_top_content_icon
        }
        return listOf(topItem)
    }

    override fun handleDalvetix(
        bean: DalvetixDataItemBean,
        data: NewsItemBean,
        position: Int,
        dispatcher: ActionDispatcher?,
        feedVM: FeedViewModel?,
        context: FragmentActivity
    ) {
        // This runs before the type check, so the position is cleared even for types that are
        // ignored.
        feedVM?.clearPosition()
        // Types other than pin and unpin are ignored.
        when (bean.dalveTixType) {
            DalvetixDataItemBean.DALVETIX_TYPE_UN_PIN_CONTENT -> {
                // Unpinning identifies the item by its recommendId, while pinning below passes the
                // list position instead.
                dispatcher?.dispatchWithParam(ListDataCommands.ListViewItemToUnTop, data.recommendId)
            }
            DalvetixDataItemBean.DALVETIX_TYPE_PIN_CONTENT -> {
                dispatcher?.dispatchWithParam(ListDataCommands.ListViewItemToTop, position)
            }
        }
    }
}
