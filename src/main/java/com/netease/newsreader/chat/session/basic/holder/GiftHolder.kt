/*
 * Renders one gift message in a chat list. bindContent mirrors the card's layout rules for sent or
 * received messages, fills the gift name and count, and chooses whether the SVGA animation, the
 * static icon or the viewed badge shows. That choice depends on whether the holder is offscreen,
 * whether the current user is the receiver, and the message's consumed status. applyTheme reads
 * the gift and binding that bindContent stored and decodes the animation file into svgaImage only
 * while that view is visible. The receiver's nickname arrives through an observer on the chat
 * member map.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.FileInputStream
import theme.ThemeManager
import app.databinding.SvgaCardBinding
import app.propresource.PropResourceResolver
import app.R
import app.res.applyThemeTextColor
import app.theme.ThemeManager2
import app.touch.ViewUtils

class GiftHolder(
        parent: ViewGroup,
        onClickCallback: (View, BaseChatMsgItemAdapter.ClickType, BaseChatMsgHolder) -> Unit
) : BaseChatMsgHolder(parent, onClickCallback) {

    /**
     * Gift content of the message currently bound; replaced on every bind and null until the first
     * bind or when contentBean is null.
     */
    private var gift: InstantMessageContentBean.Gift? = null
    /**
     * Binding of the inflated stub content, fetched again on each bind; null if that view carries
     * no data binding.
     */
    private var contentBinding: SvgaCardBinding? = null

    /**
     * Looks up the receiver by encrypted passport in the current value of chatMemberMapValue.
     * Group chats show "给" plus the nick, or "给" alone when the member is unknown; private chats
     * clear the text.
     */
    private fun showReceiverNick(members: HashMap<String, ChatMember>) {
        val nick = chatMemberMapValue?.value?.get(MessageUtils.encryptPassport(gift?.receiver))?.nick ?: ""
        val timeAndNick = if (chatType == InstantChatType.GROUP) {
            "${"给"}$nick"
        } else {
            ""
        }
        contentBinding?.timeText?.text = timeAndNick
    }

    /**
     * Reports container taps to the adapter as ClickType.GIFT with this holder, so the adapter
     * decides what opening a gift does.
     */
    private fun onGiftClick(view: View) {
        onClickCallback(view, BaseChatMsgItemAdapter.ClickType.GIFT, this)
    }

    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)
        // Offscreen holders never load the animation; bindContent already shows the static icon
        // for them.
        if (isOffscreen())
            return

        // Resource lookup is keyed by the gift id as a string; before any bind the null id becomes
        // the string "null".
        val file = PropResourceResolver.getSmallPropFile(gift?.giftInfo?.giftId.toString())
        // svgaImage is visible only when bindContent chose the animated state, so consumed or
        // offscreen cards skip decoding.
        if (ViewUtils.isVisible(contentBinding?.svgaImage)) {
            // Without a valid prop resource the static icon stands in for the animation.
            if (!DataUtils.valid(file)) {
                ViewUtils.show(contentBinding?.avatarImage)
                return
            } else {
                ViewUtils.setInvisible(contentBinding?.avatarImage)
            }
            // The path depends on dark mode, so re-theming loads the file matching the current
            // mode.
            val svgaFilePath = file.getDownloadFilePath(ThemeManager.getInstance().isDarkMode())
            if (!TextUtils.isEmpty(svgaFilePath)) {
                val s = SVGAParser(itemContext)
                // On success the drawable is set and played; onError does nothing, leaving the
                // icon hidden and the animation view empty.
                s.decodeFromInputStream(FileInputStream(svgaFilePath), svgaFilePath!!, object : SVGAParser.ParseCompletion {
                    override fun onComplete(svgaEntity: SVGAVideoEntity) {
                        val drawable = SVGADrawable(svgaEntity)
                        contentBinding?.svgaImage?.setImageDrawable(drawable)
                        contentBinding?.svgaImage?.startAnimation()
                    }

                    override fun onError() {

                    }
                }, true)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_im_chat_page_msg_gift_content
    }

    override fun bindContent(isSent: Boolean, itemData: InstantMessageBean) {
        // Layouts without the stub content view end the bind here, keeping the previous gift and
        // binding.
        val view = itemView.findViewById<View>(R.id.message_stub_content) ?: return
        contentBinding = DataBindingUtil.getBinding<SvgaCardBinding>(view)

        // Card width is pinned to the maximum message width while height wraps its content.
        contentBinding?.run {
            container?.run {
                layoutParams = layoutParams.apply {
                    width = itemContext.resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_max_width)
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }

        // Each direction adds its own rule and removes the opposite one, because recycled holders
        // keep rules from their previous bind. Sent cards hug the start with the gift icon margin,
        // received cards the end.
        contentBinding?.run { divider }?.run {
            if (layoutParams is RelativeLayout.LayoutParams) {
                var param = layoutParams as RelativeLayout.LayoutParams
                if (isSent) {
                    param.addRule(RelativeLayout.ALIGN_PARENT_START)
                    param.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    param.marginStart = Core.context().resources.getDimension(R.dimen.biz_im_chat_msg_message_gift_icon_margin).toInt()
                    param.marginEnd = 0
                } else {
                    param.addRule(RelativeLayout.ALIGN_PARENT_END)
                    param.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    param.marginStart = 0
                    param.marginEnd = Core.context().resources.getDimension(R.dimen.biz_im_chat_msg_message_gift_icon_margin).toInt()
                }
                layoutParams = param
            }
        }

        // Avatar, badge and animation views follow the same side as the divider background so they
        // stack over one another.
        contentBinding?.run { avatarImage }?.run {
            if (layoutParams is RelativeLayout.LayoutParams) {
                var param = layoutParams as RelativeLayout.LayoutParams
                if (isSent) {
                    param.addRule(RelativeLayout.ALIGN_PARENT_START)
                    param.removeRule(RelativeLayout.ALIGN_PARENT_END)
                } else {
                    param.addRule(RelativeLayout.ALIGN_PARENT_END)
                    param.removeRule(RelativeLayout.ALIGN_PARENT_START)
                }
                layoutParams = param
            }
        }

        contentBinding?.run { badgeImage }?.run {
            if (layoutParams is RelativeLayout.LayoutParams) {
                var param = layoutParams as RelativeLayout.LayoutParams
                if (isSent) {
                    param.addRule(RelativeLayout.ALIGN_PARENT_START)
                    param.removeRule(RelativeLayout.ALIGN_PARENT_END)
                } else {
                    param.addRule(RelativeLayout.ALIGN_PARENT_END)
                    param.removeRule(RelativeLayout.ALIGN_PARENT_START)
                }
                layoutParams = param
            }
        }

        contentBinding?.run { svgaImage }?.run {
            if (layoutParams is RelativeLayout.LayoutParams) {
                var param = layoutParams as RelativeLayout.LayoutParams
                if (isSent) {
                    param.addRule(RelativeLayout.ALIGN_PARENT_START)
                    param.removeRule(RelativeLayout.ALIGN_PARENT_END)
                } else {
                    param.addRule(RelativeLayout.ALIGN_PARENT_END)
                    param.removeRule(RelativeLayout.ALIGN_PARENT_START)
                }
                layoutParams = param
            }
        }

        // Footer takes the side opposite the gift image: for sent cards it spans from gift_img to
        // the parent end with a 16dp right margin; received cards mirror this.
        contentBinding?.run { footerLayout }?.run {
            if (layoutParams is RelativeLayout.LayoutParams) {
                var param = layoutParams as RelativeLayout.LayoutParams
                if (isSent) {
                    param.addRule(RelativeLayout.ALIGN_PARENT_END)
                    param.addRule(RelativeLayout.END_OF, R.id.gift_img)
                    param.removeRule(RelativeLayout.START_OF)
                    param.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    param.rightMargin = ScreenUtils.dp2pxInt(16.0f)
                    param.leftMargin = 0
                } else {
                    param.addRule(RelativeLayout.START_OF, R.id.gift_img)
                    param.addRule(RelativeLayout.ALIGN_PARENT_START)
                    param.removeRule(RelativeLayout.END_OF)
                    param.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    param.leftMargin = ScreenUtils.dp2pxInt(16.0f)
                    param.rightMargin = 0
                }
                layoutParams = param
            }
        }

        // Cast of the message content; a null contentBean leaves gift null and every text built
        // from it shows "null".
        gift = itemData.contentBean as InstantMessageContentBean.Gift?
        if (chatType == InstantChatType.PRIVATE) {
            val sentOrReceive = if (isSent) "送出" else "收到"
            contentBinding?.countText?.text = "${sentOrReceive}「${gift?.giftInfo?.giftName}」"
        } else {
            contentBinding?.countText?.text = "送出 「${gift?.giftInfo?.giftName}」"

        }
        // Count text, e.g. a giftCount of 3 shows "x3".
        contentBinding?.nameText?.text = "x${gift?.giftCount}"

        // Observed with this holder as lifecycle owner; distinctUntilChanged skips redundant map
        // updates so the nick is recomputed only on change.
        chatMemberMapValue?.run { distinctUntilChanged() }?.observe(this, Observer { showReceiverNick(it) })

        // labelText and consumed are decided by the branches below and applied after them.
        var labelText = ""
        var consumed = false

        // Offscreen cards show only the static icon and no label.
        if (isOffscreen()) {
            ViewUtils.show(contentBinding?.avatarImage)
            ViewUtils.setGone(contentBinding?.svgaImage)
            ViewUtils.setGone(contentBinding?.badgeImage)
            consumed = false
        } else if (TextUtils.equals(IM.getInstance().userId, gift?.receiver)) {

            // For the receiver, a consumed message shows the badge with the "已查看" label and faded
            // colors.
            if (InstanceMessageStatus.isStatus(itemData.msgStatus, InstanceMessageStatus.CONSUMED)) {
                consumed = true
                ViewUtils.show(contentBinding?.badgeImage)
                ViewUtils.setInvisible(contentBinding?.avatarImage)
                ViewUtils.setGone(contentBinding?.svgaImage)

                labelText = "已查看"

                // Clears the tip drawable that an earlier unconsumed bind may have attached to the
                // recycled label.
                ThemeManager.getInstance().setTextDrawablesWithPadding(contentBinding?.labelText, 0, 0, 0, 0, 0)
            } else {
                // An unconsumed gift for the receiver shows the animation with the "点击查看" prompt
                // and its tip icon.
                ViewUtils.show(contentBinding?.svgaImage)
                ViewUtils.setInvisible(contentBinding?.avatarImage)
                ViewUtils.setGone(contentBinding?.badgeImage)

                val drawable = ThemeManager2.getInstance().resolveDrawable(itemContext, R.drawable.biz_gift_content_view_tip_icon)
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // 11dp square first.
                drawable?.setBounds(0, 0, ScreenUtils.dp2pxInt(11.0f), ScreenUtils.dp2px(11.0f).toInt())

                contentBinding?.labelText?.run { setCompoundDrawables(null, null, drawable, null) }

                labelText = "点击查看"
            }
        } else {
            // Sender, or group members who are not the receiver, see the animation with no label.
            ViewUtils.show(contentBinding?.svgaImage)
            ViewUtils.setInvisible(contentBinding?.avatarImage)
            ViewUtils.setInvisible(contentBinding?.badgeImage)
        }

        contentBinding?.run { container }?.setOnClickListener { onGiftClick(it) }
        contentBinding?.labelText?.run { this.text = labelText }
        // An empty label is hidden rather than left as a blank row.
        ViewUtils.setVisible(contentBinding?.labelText, labelText.isNotEmpty())

        // Both static views load the icon regardless of the chosen state, so applyTheme can fall
        // back to the avatar without another load.
        contentBinding?.run { avatarImage }?.loadImage(gift?.giftInfo?.giftIcon, false)
        contentBinding?.run { badgeImage }?.loadImage(gift?.giftInfo?.giftIcon, false)

        // Consumed cards fade title, count and label to Black99; otherwise title and count use
        // Black33 and the label Black66.
        if (consumed) {
            contentBinding?.run { countText }?.applyThemeTextColor(R.color.bee_Black99)
            contentBinding?.run { nameText }?.applyThemeTextColor(R.color.bee_Black99)
            contentBinding?.labelText?.applyThemeTextColor(R.color.bee_Black99)
        } else {
            contentBinding?.run { countText }?.applyThemeTextColor(R.color.bee_Black33)
            contentBinding?.run { nameText }?.applyThemeTextColor(R.color.bee_Black33)
            contentBinding?.labelText?.applyThemeTextColor(R.color.bee_Black66)
        }

        contentBinding?.run { timeText }?.applyThemeTextColor(R.color.bee_Black33)
        // Divider carries the bubble background, chosen by direction to match the sent or received
        // styling.
        ThemeManager.getInstance().setViewBackgroundDrawable(contentBinding?.run { divider }, if (isSent) R.drawable.biz_im_chat_msg_gift_send_bg else R.drawable.biz_im_chat_msg_gift_receive_bg)
    }

}
