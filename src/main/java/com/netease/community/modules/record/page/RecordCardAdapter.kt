/*
 * Shows record cards in a RecyclerView and diffs lists by groupId, so a change limited to the
 * caption state becomes a partial rebind that leaves the photo grid alone. Full binds go through
 * CardViewHolder.bind and send an exposure report the first time each location/date key appears.
 * Partial binds go through updateCaption. Each holder keeps its last bound item, so the photo-grid
 * listener it sets up once and the click listeners set on every bind pass the current card to
 * CardActionListener. Tap reports are sent before each callback.
 */
package com.netease.community.modules.record.page

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import analytics.GalaxyReporter
import app.databinding.AiRecordCardBinding

/**
 * AI随心记卡片列表 Adapter
 * 使用 DiffUtil 实现增量更新，避免每次数据变更都刷新全部
 */
class RecordCardAdapter(
    private val listener: CardActionListener
) : ListAdapter<RecordCardItem, RecordCardAdapter.CardViewHolder>(CardDiffCallback()) {

    /**
     * DiffUtil 回调 - 对比新旧数据差异
     */
    class CardDiffCallback : DiffUtil.ItemCallback<RecordCardItem>() {

        /**
         * 判断两个 item 是否代表同一个对象
         */
        override fun areItemsTheSame(
            oldItem: RecordCardItem,
            newItem: RecordCardItem,
        ): Boolean {
            // groupId is the identity, so a card that keeps its groupId while its caption or
            // photos change is updated in place rather than removed and re-inserted.
            return oldItem.groupId == newItem.groupId
        }

        /**
         * 判断两个 item 的内容是否相同
         * 只有当内容不同时才会触发 onBindViewHolder
         */
        override fun areContentsTheSame(
            oldItem: RecordCardItem,
            newItem: RecordCardItem,
        ): Boolean {
            // Data-class equality compares all six fields, including dateTaken and captionState.
            return oldItem == newItem
        }

        /**
         * 获取变化载荷 - 用于增量更新
         * 只有文案状态变化时，返回刷新载荷，避免整体刷新
         */
        override fun getChangePayload(
            oldItem: RecordCardItem,
            newItem: RecordCardItem,
        ): Any? {
            // DiffUtil asks for a payload only for same-id items whose contents differ. For
            // example, the same location, dateText and photos with captionState going from Pending
            // to Generating gives PAYLOAD_CAPTION_STATE. A changed photo list gives null, which
            // leads to a full bind.
            return when {
                // 文案状态变化：只更新文案相关View
                oldItem.groupId == newItem.groupId &&
                        oldItem.location == newItem.location &&
                        oldItem.dateText == newItem.dateText &&
                        oldItem.photos == newItem.photos &&
                        oldItem.captionState != newItem.captionState -> PAYLOAD_CAPTION_STATE
                else -> null
            }
        }
    }

    companion object {
        private const val PAYLOAD_CAPTION_STATE = "caption_state"

        /**
         * Joins the location display name (empty when null) and dateTaken, for example "Park_42".
         * Cards that share a location name and timestamp also share a key.
         */
        private fun buildKey(item: RecordCardItem): String {
            return "${item.getLocationName() ?: ""}_${item.dateTaken}"
        }
    }

    /**
     * 卡片操作回调
     */
    interface CardActionListener {
        fun onCardClicked(card: RecordCardItem)

        /**
         * 生成文案
         */
        fun onGenerateCaption(card: RecordCardItem)

        /**
         * 取消文案生成
         */
        fun onCancelGenerate(card: RecordCardItem)

        fun onRecordClicked(card: RecordCardItem)
        fun onEditClicked(card: RecordCardItem)

        fun onPhotoClicked(card: RecordCardItem, photoIndex: Int)
    }

    /**
     * Reported keys.
     */
    private val reportedKeys = mutableSetOf<String>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // attachToParent is false because RecyclerView attaches the holder's view itself.
        val binding = AiRecordCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CardViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)


        val key = buildKey(item)
        // add returns true only for a key not seen before, so each key is reported at most once
        // for the lifetime of this adapter, even when the card scrolls back into view or is
        // rebound.
        if (reportedKeys.add(key)) {
            GalaxyReporter.reportEntryShowWithType("随心记卡片", key)
        }
    }

    /**
     * 增量更新 - 当 payloads 不为空时调用
     * 只更新 ViewHolder 中需要变化的特定View，而不是整个卡片
     */
    override fun onBindViewHolder(holder: CardViewHolder, position: Int, payloads: MutableList<Any>) {
        // Empty payloads fall through to the two-argument overload, which is the only path that
        // reports exposure. Payloads other than the caption marker are ignored.
        if (payloads.isEmpty()) {
            // 完整绑定
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // 增量更新：只更新特定View
            val item = getItem(position)
            // Payloads from several pending changes can arrive together, and each caption entry
            // re-applies the same latest item.
            payloads.forEach { payload ->
                when (payload) {
                    PAYLOAD_CAPTION_STATE -> holder.updateCaption(item)
                }
            }
        }
    }

    class CardViewHolder(
        private val binding: AiRecordCardBinding,
        private val listener: CardActionListener
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Read by the photo-grid listener registered once in init. Taps before the first bind are
         * dropped because it is still null.
         */
        private var boundItem: RecordCardItem? = null

        init {
            binding.photoGrid.setOnPhotoClickListener { index ->
                boundItem?.let {
                    listener.onPhotoClicked(it, index)
                }
            }
        }

        fun bind(item: RecordCardItem) {
            boundItem = item
            // 设置数据到Binding
            binding.pageItem = item
            // Applies the pageItem binding now rather than on the next frame, so a recycled view
            // does not briefly show the previous card.
            binding.executePendingBindings()

            // 绑定照片网格
            binding.photoGrid.setPhotos(item.photos)

            // 绑定事件
            bindActions(item)
        }

        /**
         * 更新文案相关的View（增量更新）
         */
        fun updateCaption(item: RecordCardItem) {
            // Also refreshes boundItem and the click listeners. Without this they would keep
            // passing the card with its old captionState.
            boundItem = item
            // 不重新设置照片网格
            binding.pageItem = item
            binding.executePendingBindings()

            // 重新绑定事件
            bindActions(item)
        }

        /**
         * 绑定事件处理
         */
        private fun bindActions(item: RecordCardItem) {
            // Listeners are replaced on every bind and capture this item, so callbacks receive the
            // card as of the latest bind or caption update.
            val reportId = buildKey(item)
            binding.icon.setOnClickListener {
                listener.onCardClicked(item)
            }
            binding.countText.setOnClickListener {
                // Each tap sends its report first and then notifies the listener.
                GalaxyReporter.reportEntranceWithId("随心记卡片_生成文案", reportId)
                listener.onGenerateCaption(item)
            }
            binding.titleText.setOnClickListener {
                GalaxyReporter.reportEntranceWithId("随心记卡片_取消生成", reportId)
                listener.onCancelGenerate(item)
            }
            binding.timeText.setOnClickListener {
                GalaxyReporter.reportEntryClick("随心记卡片_编辑", reportId)
                listener.onEditClicked(item)
            }
            binding.dateText.setOnClickListener {
                GalaxyReporter.reportEntryClick("随心记卡片_记录", reportId)
                listener.onRecordClicked(item)
            }
        }
    }
}
