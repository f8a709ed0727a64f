/*
 * Shows the chat input panel's extra actions as a four-column grid of icon-and-label cells, and
 * sends taps either to a link or back to the host. The host calls updateItems with a chat id, the
 * items and an optional listener; ItemAdapter stores them and rebinds every cell. Each
 * ItemViewHolder fills its icon and label from the item type in bind and then restyles them in
 * applyTheme. Taps go through handleItemClick: ACTIVITY items whose payload is a GameInfoBean open
 * that link and report the tap with the chat id, and every other type is passed to the stored
 * listener. refreshTheme repaints the grid background and rebinds every cell.
 */
package com.netease.newsreader.chat.session.basic.view.input.more

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.GalaxyReporter
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.session.group.chat.bean.GameInfoBean
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.support.utils.sys.ScreenUtils
import theme.ThemeManager
import app.theme.ThemeRefreshable
import app.theme.ThemeManager2.ThemeListener

class BaseChatMsgMoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.recyclerview.widget.RecyclerView(context, attrs, defStyleAttr), ThemeRefreshable {

    /**
     * Only ACTIVITY items read the payload, and only when it is a GameInfoBean; other types ignore
     * it.
     */
    data class ItemData(val itemType: ItemType, val data: ItemPayload? = null)

    interface ItemClickListener {
        fun onItemClick(itemData: ItemData)
    }

    // Marker for the extra data an item carries
    interface ItemPayload {

    }

    /**
     * Every type except ACTIVITY has a fixed icon and label in ItemViewHolder.bind; ACTIVITY takes
     * both from its payload.
     */
    enum class ItemType {
        ALBUM,
        CAMERA,

        ACTIVITY,
        FILE,
        PHONE_CALL
    }

    private var itemAdapter: ItemAdapter? = null

    init {
        setupViews()
    }

    private fun setupViews() {
        // Fixed 4 columns; with the 122dp height and 19dp padding on each side, the rows share 122
        // - 38 = 84dp of vertical space.
        layoutManager = GridLayoutManager(context, 4)
        itemAdapter = ItemAdapter()
        adapter = itemAdapter
        layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(122f).toInt())
        overScrollMode = OVER_SCROLL_NEVER
        setPadding(
            ScreenUtils.dp2px(19f).toInt(),
            ScreenUtils.dp2px(19f).toInt(),
            ScreenUtils.dp2px(19f).toInt(),
            ScreenUtils.dp2px(19f).toInt(),
        )
        // Runs after the adapter is attached, so the notifyDataSetChanged inside refreshTheme
        // reaches a real adapter.
        refreshTheme()
    }

    /**
     * Falls back to an empty list only while the adapter is null, which is before setupViews has
     * run.
     */
    fun getData(): List<ItemData> = itemAdapter?.getItemList() ?: emptyList()

    /**
     * A null clickCallback keeps the listener from an earlier call instead of clearing it.
     */
    fun updateItems(chatID: String, itemList: List<ItemData>, clickCallback: ItemClickListener?) {
        itemAdapter?.setItems(chatID, itemList, clickCallback)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun refreshTheme() {
        ThemeManager.getInstance().setViewBackgroundDrawable(this, ColorRes2.bee_BG_FF)
        // Rebinding every cell makes bind and applyTheme run again with the current theme's
        // resources, which includes choosing the day or night icon for ACTIVITY items.
        adapter?.notifyDataSetChanged()
    }

    class ItemAdapter :
        androidx.recyclerview.widget.RecyclerView.Adapter<ItemViewHolder>() {

        private var itemList: List<ItemData> = emptyList()
        private var chatId: String? = null

        private var clickCallback: ItemClickListener? = null
        fun getItemList(): List<ItemData> {
            return itemList
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // Reads by bindingAdapterPosition through getOrNull, so an out-of-range index such as
            // NO_POSITION (-1) returns without binding.
            val data = itemList.getOrNull(holder.bindingAdapterPosition) ?: return
            holder.bind(data)
            // The listener captures the item bound here, and the next bind replaces it.
            holder.itemView.setOnClickListener {
                handleItemClick(data, this@ItemAdapter, it)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): ItemViewHolder {
            val item = LayoutInflater.from(parent.context)
                .inflate(LayoutRes2.layout_im_chat_bottom_more_item, parent, false)

            return ItemViewHolder(item)
        }

        /**
         * Replaces the chat id and the list and then rebinds everything; the chat id is used only
         * in the ACTIVITY report.
         */
        fun setItems(chatID: String, itemList: List<ItemData>, clickCallback: ItemClickListener?) {
            this.chatId = chatID
            this.itemList = itemList
            clickCallback?.let {
                this.clickCallback = it
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return itemList.size
        }

        companion object {
            /**
             * Sits in the companion, so it receives the adapter explicitly to read its private
             * chatId, itemList and clickCallback.
             */
            private fun handleItemClick(itemData: ItemData, itemAdapter: ItemAdapter, it: View) {
                when (itemData.itemType) {
                    ItemType.ACTIVITY -> {
                        // An ACTIVITY item without a GameInfoBean payload does nothing when
                        // tapped.
                        if (itemData.data is GameInfoBean) {
                            AppRouter.openUrl(it.context, itemData.data.link)
                            // The event name is the fixed prefix followed by the payload's text,
                            // and it is sent together with the current chat id.
                            GalaxyReporter.reportEntranceWithId(
                                "会话页_输入面板功能_${itemData.data.text}",
                                itemAdapter.chatId
                            )
                        }
                    }

                    else -> {
                        // Non-ACTIVITY taps reach the listener only while the list is non-empty;
                        // with no listener set, nothing happens.
                        if (itemAdapter.itemList.isNotEmpty()) {
                            itemAdapter.clickCallback?.onItemClick(itemData)
                        }
                    }
                }
            }


        }
    }

    class ItemViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView),
        ThemeListener {
        /**
         * The views are looked up in bind, so applyTheme does nothing to them before the first
         * bind.
         */
        private var iconView: NTESImageView2? = null
        private var textView: MyTextView? = null

        private var itemData: ItemData? = null

        /**
         * Fixed types get their icon drawable set again; ACTIVITY falls to the empty branch, so
         * its loaded image is kept, and every cell gets the button background and text colour.
         */
        override fun applyTheme(isInitTheme: Boolean) {
            iconView?.let {
                when (itemData?.itemType) {
                    ItemType.ALBUM -> ThemeManager.getInstance().setImageDrawable(
                        it, DrawableIds.biz_im_chat_bottom_pic_icon
                    )

                    ItemType.CAMERA -> ThemeManager.getInstance().setImageDrawable(
                        it, DrawableIds.biz_im_group_chat_bottom_camera_icon
                    )

                    ItemType.FILE -> ThemeManager.getInstance().setImageDrawable(
                        it, DrawableIds.biz_im_chat_bottom_file_icon
                    )

                    ItemType.PHONE_CALL -> ThemeManager.getInstance().setImageDrawable(
                        it, DrawableIds.biz_chat_top_phone_icon
                    )

                    else -> {
                    }
                }

                ThemeManager.getInstance().setViewBackgroundDrawable(
                    it, DrawableIds.biz_im_chat_bottom_more_btn_bg
                )
            }

            textView?.let {
                ThemeManager.getInstance().setTextColor(it, ColorRes2.milk_black55)
            }
        }

        fun bind(itemData: ItemData) {
            this.itemData = itemData
            iconView = itemView.findViewById(ViewIds.more_icon)
            textView = itemView.findViewById(ViewIds.more_text)
            when (itemData.itemType) {
                ItemType.ALBUM -> {
                    ThemeManager.getInstance().setImageDrawable(
                        iconView, DrawableIds.biz_im_chat_bottom_pic_icon
                    )
                    textView?.text = "照片"
                    // Tints the fixed-type icon with the same colour resource used in each fixed
                    // branch.
                    ThemeManager.getInstance().setImageColors(
                        iconView, ColorRes2.bee_Black33, 0
                    )
                }

                ItemType.CAMERA -> {
                    ThemeManager.getInstance().setImageDrawable(
                        iconView, DrawableIds.biz_im_group_chat_bottom_camera_icon
                    )
                    textView?.text = "拍摄"
                    ThemeManager.getInstance().setImageColors(
                        iconView, ColorRes2.bee_Black33, 0
                    )
                }

                ItemType.FILE -> {
                    ThemeManager.getInstance().setImageDrawable(
                        iconView, DrawableIds.biz_im_chat_bottom_file_icon
                    )
                    textView?.text = "文件"
                    ThemeManager.getInstance().setImageColors(
                        iconView, ColorRes2.bee_Black33, 0
                    )
                }

                ItemType.PHONE_CALL -> {
                    ThemeManager.getInstance().setImageDrawable(
                        iconView, DrawableIds.biz_chat_top_phone_icon
                    )
                    textView?.text = "打电话"
                    ThemeManager.getInstance().setImageColors(
                        iconView, ColorRes2.bee_Black33, 0
                    )
                }

                ItemType.ACTIVITY -> {
                    if (itemData.data is GameInfoBean) {
                        iconView?.apply {
                            isCircle(true)
                            // The icon is picked by dark mode at bind time, and refreshTheme
                            // rebinds so it switches when the theme changes.
                            loadImage(if (ThemeManager.getInstance().isDarkMode()) itemData.data.iconNight else itemData.data.iconDay)
                        }
                        // A null payload text shows as an empty label.
                        textView?.text = itemData.data.text ?: ""
                    }
                }
            }
            // Runs after every bind so that the background and text colour follow the current
            // theme.
            applyTheme(true)
        }
    }
}
