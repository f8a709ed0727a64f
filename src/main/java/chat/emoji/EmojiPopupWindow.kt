/*
 * Shows a popup anchored to an emoji in a chat message that lists the users who reacted with it.
 * Each row shows the user's avatar, display name and the emoji image. The constructor inflates the
 * layout, binds the views, resolves the emoji by name and fills a RecyclerView adapter. showPopup
 * then measures the views, picks a side of the anchor, shifts the arrow sideways and shows the
 * window. While shown it listens for theme changes so the rows redraw, and dismiss stops
 * listening. Tapping a row opens that user's profile and closes the popup.
 */
package chat.emoji

import app.R
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card.holder.BaseViewHolder
import app.emoji.EmojiManager
import app.recycler2.DataListAdapter
import app.res.ColorRes2
import app.res.DimenIds
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.theme.ThemeManager2
import app.theme.ThemeManager2.ThemeListener
import app.touch.ViewUtils
import com.netease.cm.core.Core
import com.netease.community.biz.AppRouter
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.chat.session.group.chat.bean.OperateUser
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeFrameLayout
import com.netease.newsreader.common.base.view.image.NTESImageView2
import theme.ThemeManager
import java.io.File

/**
 * isSend picks which of the two arrow-offset rules in showPopup applies; a null users list gives a
 * list height of zero in showPopup.
 */
class EmojiPopupWindow(
    context: Context, private val anchorView: View, private val users: List<OperateUser>?, emojiName: String,
    private val isSend: Boolean
) : PopupWindow(context), ThemeListener {
    private lateinit var listView: RecyclerView
    private lateinit var arrowView: NTESImageView2
    private lateinit var backgroundView: ThemeFrameLayout
    private val avatarMargin: Int
    private var adapter: DataListAdapter<OperateUser>? = null
    private var emoji: Emoji? = null
    private val emojiName: String //名称 [色]这种

    init {
        avatarMargin = Core.context().resources.getDimension(DimenIds.biz_im_chat_msg_avatar_margin).toInt()
        this.emojiName = emojiName
        // The layout is inflated with a null parent and bound right away, because bindViews
        // assigns the lateinit views that setupList and showPopup rely on.
        contentView = LayoutInflater.from(anchorView.getContext())
            .inflate(LayoutRes2.layout_chat_page_emoji_popup, null)
        bindViews(contentView)
    }

    private fun bindViews(rootView: View?) {
        if (rootView == null) {
            return
        }
        listView = rootView.findViewById(R.id.popup_recycler)
        arrowView = rootView.findViewById(ViewIds.popup_arrow)
        backgroundView = rootView.findViewById(ViewIds.backgroundLayout)
        // WRAP_CONTENT lets the window take the size of its measured content; isFocusable false
        // leaves input focus with the chat window underneath.
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = false
        // Brackets are stripped and added back, so "smile" and "[smile]" both look up "[smile]",
        // and "[[smile]]" also becomes "[smile]".
        emoji = EmojiManager.getInstance().getEmojiByName("[" + emojiName.replace("[", "").replace("]", "") + "]")

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupList(users)
    }

    private fun setupList(list: List<OperateUser>?) {
        listView.setLayoutManager(LinearLayoutManager(contentView.getContext(), RecyclerView.VERTICAL, false))
        val listAdapter = object : DataListAdapter<OperateUser>() {
            override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return EmojiUserViewHolder(
                    parent, this@EmojiPopupWindow,
                    LayoutRes2.biz_chat_msg_emoji_popup_list_item
                )
            }
        }
        // The items are set before the adapter is attached to the RecyclerView.
        listAdapter.setItemsSilently(list)
        adapter = listAdapter
        listView.setAdapter(adapter)
    }

    override fun applyTheme(isInitTheme: Boolean) {
        // Rebinding every row reapplies the themed text color and the images in setData2.
        adapter?.notifyDataSetChanged()
    }

    fun showPopup() {
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        // The arrow and the content are measured with UNSPECIFIED so they report their natural
        // size before the popup is laid out; the content width feeds offsetX.
        arrowView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val arrowHeight = arrowView.getMeasuredHeight()
        contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val width = contentView.getMeasuredWidth()
        // List height is estimated as row count times a fixed row dimension rather than measured:
        // for example, 3 users at 48px give 144px.
        val height: Int = (if (users == null) 0 else users.size) * Core.context().resources
            .getDimensionPixelSize(DimenIds.biz_im_chat_msg_emoji_popup_height)
        val lp = arrowView.getLayoutParams() as? RelativeLayout.LayoutParams

        // 默认显示位置在表情上方
        var showAbove = true
        // The popup flips below when the anchor's top, less the popup and arrow, is under the
        // window height.
        val popupMax = Core.context().resources.getDimensionPixelSize(DimenIds.biz_chat_emoji_popup_max_height)
        if (location[1] - popupMax.coerceAtMost(height) - arrowHeight < ScreenUtils.getWindowHeight(contentView.getContext())) {
            // 表情位置靠近屏幕上边时在表情下方显示弹窗
            showAbove = false
        }

        // 计算PopupWindow midX到锚点的中心点的距离
        val offsetX = anchorView.width / 2 - width / 2
        // off is how far the popup would run past the screen's right edge. With width 300, screen
        // width 1080, anchor x 900 and offsetX −100, it is 300 − (1080 − 900 + 100) = 20.
        val off = (width - (contentView.getContext().resources.displayMetrics.widthPixels - location[0] - offsetX)).toFloat()
        // arrowPos is the popup's left edge on screen if it were centred: 900 − 100 = 800 in the
        // example.
        val arrowPos = (location[0] + offsetX).toFloat()
        if (isSend) {
            // For sent messages next starts as min(0, off), which is 0 in the example. Because off
            // × arrowPos = 16000 > 0, it then becomes arrowPos, 800.
            var next = 0f.coerceAtMost(off)
            if (next == 0f && off * arrowPos > 0) {
                next = arrowPos
            }
            arrowView.setTranslationX(next)
        } else {
            // For received messages next is max(0, arrowPos), 800 in the example. off is consulted
            // only when arrowPos is not positive.
            var next: Float = 0f.coerceAtLeast(arrowPos)
            if (next == 0f && arrowPos * off > 0) {
                next = 0f.coerceAtLeast(off)
            }
            arrowView.setTranslationX(next)
        }
        if (showAbove) {
            // 表情上方显示弹窗
            val max = Core.context().resources.getDimensionPixelSize(DimenIds.biz_chat_emoji_popup_max_height)
            // The negative offset lifts the popup by the list height capped at the max dimension:
            // with a cap of 300 and height 144, it is −144.
            val yOffset = -max.coerceAtMost(height)
            val backgroundLayoutParams = backgroundView.getLayoutParams() as? MarginLayoutParams
            val bottomMargin = if (backgroundLayoutParams == null) 0 else backgroundLayoutParams.bottomMargin

            // 放在最外围layout下面
            val offsetY = yOffset - bottomMargin - arrowHeight / 2 - anchorView.height
            if (lp != null) {
                if (showAbove) {
                    // 距离上方视图，向面板下面方向
                    lp.removeRule(RelativeLayout.ABOVE)
                    // The arrow is laid out under the background panel so that it points down at
                    // the emoji; ABOVE is removed first so the two vertical rules do not both
                    // apply.
                    lp.addRule(RelativeLayout.BELOW, ViewIds.backgroundLayout)
                }
                arrowView.setLayoutParams(lp)
            }
            ThemeManager.getInstance().setImageDrawable(
                arrowView, DrawableIds.biz_chat_emoji_user_list_page_popup_arrow_down
            )
            showAsDropDown(anchorView, offsetX, offsetY)
        } else {
            // 表情下方显示弹窗
            ThemeManager.getInstance().setImageDrawable(
                arrowView, DrawableIds.biz_chat_emoji_user_list_page_popup_arrow_up
            )

            // 放在箭头下面
            val mListLayoutParams = backgroundView.getLayoutParams()
            val marginParams = if (mListLayoutParams is MarginLayoutParams) {
                mListLayoutParams
            } else {
                null
            }
            showAsDropDown(
                anchorView,
                offsetX,
                arrowHeight / 2 - if (marginParams == null) 0 else marginParams.topMargin
            )
        }
        // This registration is paired with removeListener in dismiss.
        ThemeManager2.getInstance().addListener(this)
    }

    override fun dismiss() {
        // Unregistering before super.dismiss stops theme changes from rebinding the adapter of a
        // popup that is no longer shown.
        ThemeManager2.getInstance().removeListener(this)
        super.dismiss()
    }

    /**
     * The holder keeps the popup so it can read the adapter's size for the divider and the
     * resolved emoji for the icon.
     */
    private class EmojiUserViewHolder(
        group: ViewGroup, private val popup: EmojiPopupWindow, layoutRes: Int
    ) : BaseViewHolder<OperateUser?>(null, group, layoutRes) {
        override fun setData2(itemData: OperateUser?) {
            super.setData2(itemData)
            val headView: NTESImageView2? = itemView.findViewById(ViewIds.headView)
            if (headView != null) {
                val avatarPath = itemData?.userInfo?.head
                headView.loadImage(avatarPath)
            }
            val dividerView = itemView.findViewById<View>(ViewIds.dividerView)
            // The divider is hidden only on the last row: with 3 items, only position 2 has no
            // divider.
            ViewUtils.setVisible(dividerView, position2 != (popup.adapter?.itemCount ?: 0) - 1)
            val nickTv = itemView.findViewById<TextView>(ViewIds.userName)
            if (nickTv != null) {
                //我的备注 > 群昵称 > 昵称
                val nickName = itemData?.userInfo?.nickRemark?.emptyToNull()
                    ?: itemData?.userInfo?.nickInGroup?.emptyToNull()
                    ?: itemData?.userInfo?.nick
                nickTv.text = nickName
            }
            val tv = itemView.findViewById<MyTextView>(ViewIds.userName)
            if (tv != null) {
                tv.setThemeTextColorResId(ColorRes2.bee_Black33)
            }
            // Every row shows the same emoji: the local file when it exists, otherwise picUrl. A
            // null or empty filePath leaves the emoji view unloaded.
            val filePath: String? = popup.emoji?.filePath
            if (!TextUtils.isEmpty(filePath)) {
                val file = File(filePath)
                if (!file.exists()) {
                    (itemView.findViewById<View>(ViewIds.emojiView) as NTESImageView2).loadImage(
                        null,
                        popup.emoji?.picUrl, false
                    )
                } else {
                    (itemView.findViewById<View>(ViewIds.emojiView) as NTESImageView2).loadImageFromFile(
                        null,
                        file, false
                    )
                }
            }
            // The listener is reset on each bind, so a recycled row opens the user it currently
            // shows.
            itemView.setOnClickListener { v -> onUserClick(this, itemData, popup, v) }
        }

        private fun onUserClick(holder: EmojiUserViewHolder, user: OperateUser?, popup: EmojiPopupWindow, v: View) {
            val context = holder.context2
            val userId: String? = user?.userInfo?.userId
            // The profile opens with a user id that may be null, and then the popup closes.
            AppRouter.openProfile(context, userId)
            popup.dismiss()
        }
    }
}
