/*
 * A full-screen, single-choice grid for picking a preset chat background or "no background" for
 * one chat. launch opens it with the chat id in its arguments. setupGrid turns the saved setting
 * into a starting cell. The adapter draws the cells, and each click changes selectedIndex and
 * rebinds them all. Confirming writes the choice through ChatBackgroundSettings, broadcasts the
 * change key and finishes the activity. selectedIndex is the state shared by the adapter, the
 * confirm button and saveSelection. Cell 0 means "none", and cell i stands for backgroundList[i -
 * 1].
 */
package com.netease.newsreader.chat.session.basic.background

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.Core
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.base.view.image.ThemeImageView
import com.netease.newsreader.support.Support
import app.databinding.RecyclerPanelBinding
import app.util.res.dpToPxRounded
import app.callback2.FragmentIntentHelper
import app.res.ArrayIds
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.bindThemeCallbacks
import chat.settings.ChatBackgroundSettings

/**
 * 選擇預設聊天背景的頁面（每行 3 格的單選網格，第一格為「無背景」）。
 *
 * 點擊「確定」後儲存選擇並呼叫 [activity]?.finish()。
 *
 * 使用方式：
 *   ChatBackgroundSelectFragment.launch(context, chatId)
 */
class ChatBackgroundSelectFragment : BaseVDBFragment<RecyclerPanelBinding>() {

    companion object {
        /**
         * 啟動背景選擇頁面。
         *
         * @param context 呼叫來源 Context
         * @param chatId  會話 ID
         */
        fun launch(context: Context, chatId: String) {
            // The chat id goes into the arguments bundle under "arg_chat_id", and chatId reads it
            // back under that same key, so the two keys must stay identical.
            FragmentIntentHelper.createIntent(
                context,
                ChatBackgroundSelectFragment::class.java.name,
                ChatBackgroundSelectFragment::class.java.name,
                Bundle().apply {
                    putString("arg_chat_id", chatId)
                }
            ).also { intent ->
                FragmentIntentHelper.applyTransitionType1(intent)
                context.startActivity(intent)
            }
        }
    }

    override fun getLayoutId3(): Int = LayoutRes2.layout_chat_background_select

    /** 會話 ID，取自 arguments，缺少時為空字串 */
    private val chatId by lazy { arguments?.getString("arg_chat_id") ?: "" }

    /** 預設背景圖名稱列表 */
    private val backgroundList by lazy {
        // The order of this array fixes the grid: entry k is drawn in cell k + 1. Each entry is a
        // drawable resource name that is looked up by name at bind time.
        Core.context().resources.getStringArray(ArrayIds.biz_im_chat_backgrounds).toList()
    }

    /** 目前選中的格子索引（-1 表示未選任何格子，0 為無背景） */
    private var selectedIndex = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the title closes the page without saving; only countText acts as the confirm
        // button.
        binding.titleText.setOnClickListener { activity?.finish() }
        binding.countText.setOnClickListener { saveSelection() }
        setupGrid()
    }

    /** 儲存選中的背景並退出頁面 */
    private fun saveSelection() {
        // The index is -1 when the saved value matched no preset name, for example a custom image
        // path. Confirming then does nothing until the user taps a cell.
        if (selectedIndex < 0) return
        if (selectedIndex == 0) {
            // 第一格（無背景）：清除背景
            ChatBackgroundSettings.clearBackground(chatId)
        } else {
            // The cell index is shifted past the "none" cell, so cell 3 stores backgroundList[2].
            val resName = backgroundList[selectedIndex - 1]
            ChatBackgroundSettings.saveBackground(chatId, resName)
        }
        // This is the same key that ChatBackgroundImageHelper.applyBackground notifies, so
        // listeners react the same way to preset and custom backgrounds.
        Support.getInstance().cacheProvider.notifyKeyChange<Any>("key_chat_background")
        activity?.finish()
    }

    /**
     * This only records the index and toggles the button; callers must rebind the grid themselves
     * so the check marks follow.
     */
    private fun updateSelection(index: Int) {
        selectedIndex = index
        // 有選取後才啟用「確定」按鈕
        binding.countText.isEnabled = index >= 0
    }

    /** 設定 RecyclerView GridLayoutManager（每行 3 格）及單選 adapter */
    private fun setupGrid() {
        // For example, a saved name at list index 1 selects cell 2. A file path matches nothing
        // and gives -1, so no cell is checked and confirm stays disabled.
        val savedResName = ChatBackgroundSettings.getBackground(chatId)
        updateSelection(
            when {
                savedResName.isNullOrEmpty() -> 0  // 無背景
                backgroundList.contains(savedResName) -> backgroundList.indexOf(savedResName) + 1
                else -> -1
            }
        )
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = BackgroundAdapter()
        // On a theme change every cell is rebound, and onBindViewHolder rebuilds the stroked
        // background with the current theme colors.
        binding.recyclerView.bindThemeCallbacks { refreshGrid() }
    }

    /** 通知 adapter 重新綁定全部項目 */
    private fun refreshGrid() {
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * 背景網格 Adapter。
     *
     * 第一格（index = 0, viewType 0）：無背景選項。
     * 其餘格（index > 0, viewType 1）：對應預設圖片。
     */
    private inner class BackgroundAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class ImageViewHolder(
            root: View,
            val imageView: NTESImageView2,
            val checkView: ThemeImageView
        ) : RecyclerView.ViewHolder(root)

        inner class CheckViewHolder(
            root: View,
            val checkView: ThemeImageView
        ) : RecyclerView.ViewHolder(root)

        /**
         * Cell 0 is the extra "no background" entry, so n presets give n + 1 cells.
         */
        override fun getItemCount(): Int = backgroundList.size + 1  // +1 為「無背景」

        override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val isSelected = selectedIndex >= 0 && position == selectedIndex
            val radius = 8.dpToPxRounded()

            // 更新 item 背景 drawable
            holder.itemView.background =
                GradientUtils.createStrokedDrawable(ColorRes2.bee_BG_FF, ColorRes2.bee_BlackEE, radius)

            if (holder is ImageViewHolder) {
                val resName = backgroundList[position - 1]
                // The resource id is resolved from the name in the app package, so every array
                // entry must match a drawable name exactly.
                val resId = Core.context().resources.getIdentifier(resName, "drawable", Core.context().packageName)
                holder.imageView.loadImageByResId(resId)
                holder.checkView.visibility = if (isSelected) View.VISIBLE else View.GONE
            } else if (holder is CheckViewHolder) {
                holder.checkView.visibility = if (isSelected) View.VISIBLE else View.GONE
            }

            // The listener captures the position at bind time. The full notifyDataSetChanged
            // rebinds every cell, which clears the old check mark and shows the new one.
            holder.itemView.setOnClickListener {
                updateSelection(position)
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val screenWidth = resources.displayMetrics.widthPixels
            val itemMargin = 4.dpToPxRounded()
            val gridPadding = 16.dpToPxRounded()
            // Sizes are computed from the screen width, not the parent's width. For example,
            // 1080px at 3x density gives (1080 − 96 − 48) / 3 = 312px wide and 312 × 4 / 3 = 416px
            // tall, a 3:4 cell.
            val itemSize = (screenWidth - gridPadding * 2 - 8.dpToPxRounded() * 2) / 3
            val itemHeight = itemSize * 4 / 3

            val container = FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(itemSize, itemHeight).apply {
                    setMargins(itemMargin, itemMargin, itemMargin, itemMargin)
                }
            }
            val checkView = ThemeImageView(parent.context).apply {
                val size = 23.dpToPxRounded()
                layoutParams = FrameLayout.LayoutParams(size, size).apply {
                    gravity = Gravity.END or Gravity.TOP
                    topMargin = 6.dpToPxRounded()
                    marginEnd = 3.dpToPxRounded()
                }
                setImageResource(DrawableIds.icon_publish_game_select)
                visibility = View.GONE
            }
            val bgRadius = 8.dpToPxRounded()
            val bgDrawable = GradientUtils.createStrokedDrawable(ColorRes2.bee_BG_FF, ColorRes2.bee_BlackEE, bgRadius)

            // The "none" cell holds only the check mark over the plain stroked background.
            return if (viewType == 0) {
                // 第一格：無背景選項
                container.background = bgDrawable
                CheckViewHolder(container, checkView).also {
                    container.addView(checkView)
                }
            } else {
                // 其餘格：預設圖片縮圖
                val padding = 1.dpToPxRounded()
                container.background = bgDrawable
                container.setPadding(padding, padding, padding, padding)
                container.clipToPadding = true
                val imageView = NTESImageView2(parent.context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    cornerRadius(bgRadius)
                }
                container.addView(imageView)
                // The check mark is added after the image so it is drawn on top of the thumbnail.
                container.addView(checkView)
                ImageViewHolder(container, imageView, checkView)
            }
        }
    }
}
