/*
 * Shows a context popup for a chat message, anchored to a view, with a grid of action items and an
 * optional horizontal row of recent emojis above it, plus an arrow that points at the anchor. The
 * constructor stores its arguments, inflates the layout and calls initView, which turns each
 * ItemType list into item beans and binds them to two RecyclerViews. showPopup then measures the
 * content and picks above or below the anchor, and centred or edge-pinned placement, by rewriting
 * the RelativeLayout rules of the background and the arrow. Each bean carries the same
 * ItemClickListener, so item clicks reach the caller through it.
 */
package com.netease.newsreader.chat.session.basic.view.popup

import app.R
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.emoji.EmojiManager
import app.res.DimenIds
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds as StringIds
import app.res.ViewIds
import app.sysinfo.SystemUtils2
import app.touch.ViewUtils
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgPopupItemBean
import com.netease.newsreader.common.base.view.image.NTESImageView2
import theme.ThemeManager
import kotlin.math.min

/**
 * The two lists are kept by reference and sorted in place while items are built. isSendMessage
 * picks which screen edge the popup is measured against and pinned to: the right edge for sent
 * messages, the left edge otherwise.
 */
class BaseChatMsgPopupWindow(context: Context,
                             _anchorView: View,
                             _itemList: ArrayList<ItemType>,
                             _itemTopList: ArrayList<ItemType>,
                             _childClickListener: ItemClickListener,
                             isSendMessage: Boolean) :
    PopupWindow(context) {

    /**
     * Supplies the on-screen position and size that showPopup places against, and the window token
     * for showAtLocation.
     */
    private var anchorView: View
    /**
     * These lateinit views are assigned only in initView, after its early-return check, so
     * showPopup needs that check to have passed.
     */
    private lateinit var recycler: RecyclerView
    private lateinit var arrow: NTESImageView2
    private lateinit var recyclerTop: RecyclerView
    private lateinit var divider: View
    /**
     * Action types for the grid; its size also sets the column count.
     */
    private var itemList: ArrayList<ItemType>
    /**
     * Types for the top row; each OPINION_EMOJI entry takes one slot for a recent emoji.
     */
    private var itemTopList: ArrayList<ItemType>
    /**
     * Shared by every bean built from both lists.
     */
    private var childClickListener: ItemClickListener
    private lateinit var backgroundLayout: ViewGroup
    /**
     * Inset kept from the screen edge when the popup is pinned to a side; it is also subtracted
     * when placing the arrow.
     */
    private val avatarMargin: Int
    private var isSendMessage: Boolean

    init {
        this.anchorView = _anchorView
        this.itemList = _itemList
        this.itemTopList = _itemTopList
        this.childClickListener = _childClickListener
        this.isSendMessage = isSendMessage
        // getDimension returns pixels as a float, and toInt drops the fraction.
        avatarMargin = Core.context().getResources().getDimension(DimenIds.biz_im_chat_msg_avatar_margin).toInt()
        // Inflated with no parent, so the root's XML layout params are not applied; the popup's
        // size is set in initView instead.
        contentView = LayoutInflater.from(anchorView.context).inflate(LayoutRes2.layout_chat_page_popup, null)
        // Runs last because initView reads itemList, itemTopList and childClickListener, which are
        // assigned above.
        initView(contentView)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun buildPopupItems(itemTypeList: ArrayList<ItemType>): ArrayList<BaseChatMsgPopupItemBean> {
        // Sorting by ordinal makes the display order follow the ItemType declaration order, not
        // the caller's order. The caller's list is reordered too.
        if (itemTypeList.size > 1) {
            itemTypeList.sortWith(compareBy<ItemType> { it.ordinal })
        }
        val dataList = ArrayList<BaseChatMsgPopupItemBean>()
        for (type in itemTypeList) {
            // Emoji types belong to the top row, so they never reach the grid.
            if (type == ItemType.OPINION_EMOJI_MORE || type == ItemType.OPINION_EMOJI) {
                continue
            }
            var picUrl = ""
            var text = ""
            var iconId = 0
            when(type) {
                ItemType.AUDIO_SPEAKER -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_audio_speaker)
                    iconId = if (ThemeManager.getInstance().isDarkMode) {
                        DrawableIds.biz_chat_page_popup_play_audio_speaker
                    }else{
                        DrawableIds.biz_chat_page_popup_play_audio_speaker
                    }
                }
                ItemType.AUDIO_EARPHONE -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_audio_earphone)
                    iconId = if (ThemeManager.getInstance().isDarkMode) {
                        DrawableIds.biz_chat_page_popup_play_audio_earphone
                    }else {
                        DrawableIds.biz_chat_page_popup_play_audio_earphone
                    }
                }
                ItemType.COPY -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_copy)
                    iconId = if (ThemeManager.getInstance().isDarkMode){
                        DrawableIds.biz_chat_page_popup_copy
                    }else {
                        DrawableIds.biz_chat_page_popup_copy
                    }
                }
                ItemType.INVITE_WATCH -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_invite_watch)
                    iconId = DrawableIds.biz_chat_page_popup_invite_watch
                }
                ItemType.DELETE -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_delete)
                    iconId = if (ThemeManager.getInstance().isDarkMode){
                        DrawableIds.biz_chat_page_popup_delete
                    }else{
                        DrawableIds.biz_chat_page_popup_delete
                    }
                }
                ItemType.RECALL -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_recall)
                    iconId = if (ThemeManager.getInstance().isDarkMode) {
                        DrawableIds.biz_chat_page_popup_recall
                    }else {
                        DrawableIds.biz_chat_page_popup_recall
                    }
                }
                ItemType.RELAY -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_relay)
                    iconId = DrawableIds.biz_chat_page_popup_relay
                }
                ItemType.REFERENCE -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_reference)
                    iconId = if (ThemeManager.getInstance().isDarkMode) {
                        DrawableIds.biz_chat_page_popup_reference
                    }else{
                        DrawableIds.biz_chat_page_popup_reference
                    }
                }
                ItemType.SHARE_AS_IMAGE -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_share_as_image)
                    iconId = DrawableIds.icon_share_claw_conver
                }
                ItemType.TOP -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_top)
                    iconId = DrawableIds.biz_chat_page_popup_top
                }
                ItemType.CANCEL_TOP -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_cancel_top)
                    iconId = DrawableIds.biz_chat_page_popup_top
                }
                ItemType.ADD_CREAM -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_cream)
                    iconId = DrawableIds.biz_chat_page_popup_cream
                }
                ItemType.UN_CREAM -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_cancel_cream)
                    iconId = DrawableIds.biz_chat_page_popup_un_cream
                }
                ItemType.ADD_EMOJI -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_add_emoji)
                    iconId = DrawableIds.biz_chat_page_popup_add_emoji
                }
                ItemType.GROUP_ALBUM -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_group_album)
                    iconId = DrawableIds.biz_chat_page_popup_group_album
                }
                ItemType.VOICE_TO_TEXT -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_voice_to_text)
                    iconId = DrawableIds.ic_chat_audio_to_text
                }
                ItemType.CANCEL_VOICE_TO_TEXT -> {
                    text = Core.context().getString(StringIds.biz_message_chat_popup_cancel_voice_to_text)
                    iconId = DrawableIds.ic_chat_cancel_audio_to_text
                }
                else -> {}
            }
            // Types with no branch above, such as DEFAULT, RECOMMEND and CANCEL_RECOMMEND, still
            // produce an item, with empty text and icon id 0.
            val item = BaseChatMsgPopupItemBean(type, text, iconId, childClickListener, picUrl, null)
            dataList.add(item)
        }
        return dataList;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun buildEmojiItems(itemTypeList: ArrayList<ItemType>):ArrayList<BaseChatMsgPopupItemBean> {
        if (itemTypeList.size > 1) {
            itemTypeList.sortWith(compareBy<ItemType> { it.ordinal })
        }
        val dataList = ArrayList<BaseChatMsgPopupItemBean>()
        // Read again on every call, so the two calls in initView each see the recent list as it is
        // at that moment.
        val emojis = EmojiManager.getInstance().recentEmojis
        // Advances only when an OPINION_EMOJI slot takes an emoji. Example: types [OPINION_EMOJI,
        // OPINION_EMOJI, OPINION_EMOJI_MORE] with one recent emoji give two items. The first slot
        // takes emoji 0, the second is skipped, and the "more" item is kept.
        var index = 0
        for (type in itemTypeList) {
           // With no recent emojis, both emoji types are dropped. A top list made only of them
           // then builds empty, and initView hides the row. Other types pass through with empty
           // text and icon 0.
           if (emojis.size <= 0 && (type == ItemType.OPINION_EMOJI_MORE || type == ItemType.OPINION_EMOJI)) {
               continue
           }
            var picUrl = ""
            var text = ""
            var emoji:Emoji? = null
            var iconId = 0
            when(type) {
                ItemType.OPINION_EMOJI_MORE -> {
                    iconId = DrawableIds.biz_chat_page_popup_option_emoji_more
                }

                ItemType.OPINION_EMOJI -> {
                    if (index < emojis.size) {
                        // The post-increment moves to the next emoji, so no two slots show the
                        // same entry.
                        emoji = emojis[index++]
                        picUrl = emoji.getPicUrl()
                        text = emoji.name
                    } else {
                        continue
                    }
                }
                else -> {}
            }
            // Only emoji slots carry the Emoji object and its picture URL; the "more" item carries
            // just an icon.
            val item = BaseChatMsgPopupItemBean(type, text, iconId, childClickListener, picUrl, emoji)
            dataList.add(item)
        }
        return dataList
    }

    private fun initView(view: View?) {
        // On this early return no view is looked up and the size, touch and background settings
        // below are not applied, so later calls to showPopup find its lateinit views unset.
        if (view == null || !DataUtils.valid(itemList)) {
            return
        }
        recycler = view.findViewById(R.id.popup_recycler)
        backgroundLayout = view.findViewById(ViewIds.backgroundLayout)
        // The grid has at most 5 columns. Example: 7 items give 5 columns over 2 rows, and 3 items
        // give 3 columns. The count uses itemList.size before emoji types are filtered out.
        val maxRange = 5
        val range = min(maxRange, itemList.size)
        recycler.layoutManager = GridLayoutManager(view.context, range)
        recycler.adapter = PopupAdapter(buildPopupItems(itemList))

        recyclerTop = view.findViewById(R.id.popup_top_recycler)
        divider = view.findViewById(ViewIds.divider)
        // The list is built here only to test emptiness and is built again for the adapter below.
        // The second sort changes nothing, since the list is already ordered.
        if(DataUtils.isEmpty(buildEmojiItems(itemTopList))) {
            // The divider is hidden together with the row, so no separator shows above the grid.
            ViewUtils.setGone(recyclerTop, divider)
        }else {
            ViewUtils.show(recyclerTop, divider)
            val linearLayoutManager = LinearLayoutManager(view.context)
            linearLayoutManager.orientation = RecyclerView.HORIZONTAL
            recyclerTop.layoutManager = linearLayoutManager
            recyclerTop.adapter = PopupAdapter(buildEmojiItems(itemTopList))
        }


        arrow = view.findViewById(ViewIds.popup_arrow)
        // WRAP_CONTENT lets the measured content size decide the window size when it is shown.
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Together with the background drawable set below, this lets a touch outside the popup
        // close it. Leaving it unfocusable keeps key input with the underlying window.
        isOutsideTouchable = true
        isFocusable = false
        // Colour 0 is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(ColorDrawable(0))
    }

    /**
     * Places the popup above the anchor when the space above reaches topThreshold, otherwise below
     * it. topCover caps the anchor top used as the popup's bottom edge. The arrow's rules and
     * drawable are reset on every call, so repeated calls with a different layout outcome stay
     * consistent.
     */
    fun  showPopup(topThreshold:Int, topCover:Int) {
        val screenPos = IntArray(2)
        anchorView.getLocationOnScreen(screenPos)
        // The window is not yet attached, so UNSPECIFIED specs are used to get natural sizes for
        // the placement maths.
        arrow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val arrowWidth = arrow.measuredWidth
        val arrowHeight = arrow.measuredHeight
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val width = getContentView().measuredWidth
        val height = getContentView().measuredHeight

        val y: Int
        val x: Int
        // Distance from the anchor's centre to the screen edge on the message's side. Example:
        // screen 1080, anchor x 600 and width 400 put the centre at 800. A sent message gives 280,
        // a received one gives 800.
        val horizontalMargin = if (isSendMessage) {(SystemUtils2.getScreenWidth() - screenPos[0] - anchorView.width / 2) } else { screenPos[0] + anchorView.width / 2 };
        val params = arrow.layoutParams as? RelativeLayout.LayoutParams
        val backgroundParams = backgroundLayout.layoutParams as? RelativeLayout.LayoutParams
        // Show above the anchor when there is enough room below topThreshold, otherwise below it
        if (screenPos[1] - height >= topThreshold) {
            // The popup is centred over the anchor only if half its width fits inside that margin.
            // Example: width 500 gives 250 ≤ 280, so x = 800 − 250 = 550.
            if (width / 2 <= horizontalMargin) {
                x = screenPos[0] + anchorView.width / 2 - width / 2
                if (backgroundParams != null) {
                    // The background sits at the top and the arrow goes under it, pointing down at
                    // the anchor.
                    backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    backgroundParams.removeRule(RelativeLayout.BELOW)
                    backgroundLayout.layoutParams = backgroundParams
                }
                if (params != null) {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    params.addRule(RelativeLayout.BELOW, ViewIds.backgroundLayout)
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    params.removeRule(RelativeLayout.ALIGN_END)
                    params.removeRule(RelativeLayout.ALIGN_START)
                    params.leftMargin = 0
                    params.rightMargin = 0
                    arrow.setLayoutParams(params)
                }
            } else {
                // The popup is pinned to the message's side, avatarMargin from the edge. Example:
                // width 700 gives 350 > 280, so a sent message gets x = 1080 − avatarMargin − 700.
                x = if (isSendMessage) SystemUtils2.getScreenWidth() - avatarMargin- width else avatarMargin
                if (backgroundParams != null) {
                    backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    backgroundParams.removeRule(RelativeLayout.BELOW)
                    backgroundLayout.layoutParams = backgroundParams
                }
                if (params != null) {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    params.addRule(RelativeLayout.BELOW, ViewIds.backgroundLayout)
                    params.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                    if (isSendMessage) {
                        params.addRule(RelativeLayout.ALIGN_END, ViewIds.backgroundLayout)
                        params.removeRule(RelativeLayout.ALIGN_START)
                        params.leftMargin = 0
                        // Lines the arrow's centre up with the anchor's centre, measured from the
                        // background's right edge, which sits avatarMargin in from the screen
                        // edge. Example: 1080 − 800 − 40 − 15 = 225 for avatarMargin 40 and arrow
                        // width 30.
                        params.rightMargin = SystemUtils2.getScreenWidth() - screenPos[0] - anchorView.width / 2 - avatarMargin - arrowWidth / 2

                    }else{
                        params.addRule(RelativeLayout.ALIGN_START, ViewIds.backgroundLayout)
                        params.removeRule(RelativeLayout.ALIGN_END)
                        // Mirror of the sent case, measured from the background's left edge.
                        // Example: 800 − 40 − 15 = 745.
                        params.leftMargin = screenPos[0] + anchorView.width / 2 - avatarMargin- arrowWidth / 2
                        params.rightMargin = 0
                    }
                    arrow.setLayoutParams(params)
                }
            }
            // The popup's bottom edge sits at the anchor top, or at topCover when the anchor is
            // lower. Example: anchor top 1500, topCover 1200 and height 300 give y = 900.
            y = screenPos[1].coerceAtMost(topCover) - height
            ThemeManager.getInstance().setImageDrawable(arrow, DrawableIds.biz_chat_page_popup_arrow_down)
        } else {
            // Placed below the anchor, the layout flips: the arrow sits on top pointing up and the
            // background goes under it. The horizontal rules are the same as above.
            if (width / 2 <= horizontalMargin) {
                x = screenPos[0] + anchorView.width / 2 - width / 2
                if (backgroundParams != null) {
                    backgroundParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    backgroundParams.addRule(RelativeLayout.BELOW, ViewIds.popup_arrow)
                    backgroundLayout.layoutParams = backgroundParams
                }
                if (params != null) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    params.removeRule(RelativeLayout.BELOW)
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    params.removeRule(RelativeLayout.ALIGN_END)
                    params.removeRule(RelativeLayout.ALIGN_START)
                    params.leftMargin = 0
                    params.rightMargin = 0
                    arrow.setLayoutParams(params)
                }
            } else {
                x = if (isSendMessage) SystemUtils2.getScreenWidth() - avatarMargin -width else avatarMargin
                if (backgroundParams != null) {
                    backgroundParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    backgroundParams.addRule(RelativeLayout.BELOW, ViewIds.popup_arrow)
                    backgroundLayout.layoutParams = backgroundParams
                }
                if (params != null) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    params.removeRule(RelativeLayout.BELOW)
                    params.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                    if (isSendMessage) {
                        params.addRule(RelativeLayout.ALIGN_END, ViewIds.backgroundLayout)
                        params.removeRule(RelativeLayout.ALIGN_START)
                        params.leftMargin = 0
                        params.rightMargin = SystemUtils2.getScreenWidth() - screenPos[0] - anchorView.width / 2 - avatarMargin- arrowWidth / 2
                    }else{
                        params.addRule(RelativeLayout.ALIGN_START, ViewIds.backgroundLayout)
                        params.removeRule(RelativeLayout.ALIGN_END)
                        params.leftMargin = screenPos[0] + anchorView.width / 2 - avatarMargin- arrowWidth / 2
                        params.rightMargin = 0
                    }
                    arrow.setLayoutParams(params)
                }
            }
            // The popup's top edge meets the anchor's bottom edge.
            y = screenPos[1] + anchorView.height
            ThemeManager.getInstance().setImageDrawable(arrow, DrawableIds.biz_chat_page_popup_arrow_up)
        }

        // NO_GRAVITY makes x and y absolute screen coordinates; anchorView only supplies the
        // window to attach to.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y)
    }

    /**
     * Declaration order is the display order, because both builders sort by ordinal. Inserting or
     * moving an entry changes where it appears in the menu.
     */
    enum class ItemType {
        DEFAULT,
        OPINION_EMOJI,
        OPINION_EMOJI_MORE,
        RECOMMEND,
        CANCEL_RECOMMEND,
        AUDIO_SPEAKER,
        AUDIO_EARPHONE,
        ADD_EMOJI,

        RELAY,

        COPY,
        REFERENCE,
        SHARE_AS_IMAGE,

        DELETE,
        RECALL,
        TOP,
        CANCEL_TOP,
        INVITE_WATCH,
        ADD_CREAM,
        UN_CREAM,
        GROUP_ALBUM,

        VOICE_TO_TEXT,
        CANCEL_VOICE_TO_TEXT,
    }

    /**
     * Called with the bean that was tapped; the bean's type tells which action was chosen.
     */
    interface ItemClickListener {
        fun onItemClick(item: BaseChatMsgPopupItemBean)
    }
}
