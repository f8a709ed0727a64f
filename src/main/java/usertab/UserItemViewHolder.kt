/*
 * Binds a UserItemBean into a UserItemView and tags the view with an event cell for exposure
 * tracking. It can also flash the row background once when the row shows the pinned user at
 * position 0. bindTopUser must run before setData2, because the flash check reads topUserId and
 * needTwinkle.
 */
package usertab

import android.view.View
import app.card.holder.BaseViewHolder
import app.res.ColorRes2
import app.res.ViewIds
import app.data.ListItemEventCell
import comment.binder.CommentItemBinder
import com.netease.cm.core.utils.DataUtils
import com.netease.community.user.UserItemBean
import com.netease.community.user.UserItemView
import feed.callback.ExposureTagKeys
import glide.mediastore.ImageSession
import app.theme.ThemeManager2

class UserItemViewHolder(requestManager: ImageSession?, userItemView: UserItemView?) : BaseViewHolder<UserItemBean?>(requestManager, userItemView) {


    private var topUserId: String? = null
    /**
     * Whether this holder is allowed to flash at all; set by bindTopUser.
     */
    private var needTwinkle = false
    /**
     * Becomes true after the flash has started, so later binds of this holder never flash again.
     */
    private var twinkled = false


    override fun setData2(itemData: UserItemBean?) {
        super.setData2(itemData)
        val itemView = itemView
        if (itemView is UserItemView) {
            itemView.bindData(itemData)
            // The cell records refreshId, userId, the fixed "yonghu" tag and the current position,
            // for exposure tracking.
            itemView.setTag(ExposureTagKeys.EVENT_CELL, ListItemEventCell(itemData?.refreshId, itemData?.userId, "yonghu", position, itemData?.galaxyExtra))
          // Once this holder has flashed, every rebind resets the container to bee_BG_FF, so a
          // recycled holder showing another user does not keep the highlight.
          if (needTwinkle && twinkled) {
                val flashViewContainer = findView(ViewIds.item_container)
             ThemeManager2.getInstance().setViewBackground(flashViewContainer, ColorRes2.bee_BG_FF)
          }
            // 需要闪一次
            if (needTwinkle && !twinkled && findView(ViewIds.item_container) != null && topUserId != null) {
                // 如果是置顶用户且位于首位
                if (DataUtils.isEqual(itemData?.userInfo?.encPassport, topUserId) && position2 == 0) {
                    // Animates from the resolved top-comment background colour to bee_BG_FF, with
                    // a duration argument of 3000. The flash runs only when the bound user's
                    // encPassport equals topUserId and the row is at position 0.
                    CommentItemBinder.flashBackground(context2, findView(ViewIds.item_container)
                            , ThemeManager2.getInstance().resolveColorStateList(context2, ColorRes2.biz_reader_detail_top_comment_bg).defaultColor, ColorRes2.bee_BG_FF, 3000)
                    twinkled = true
                }
            }
        }
    }

    //绑定置顶用户，需要在setData前调用
    fun bindTopUser(topUserId: String?, needTwinkle: Boolean): UserItemViewHolder {
        this.topUserId = topUserId
        this.needTwinkle = needTwinkle
        return this
    }
}
