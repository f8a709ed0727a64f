/*
 * Turns a paged list of TimelineItem values into three kinds of rows: year headers,
 * zero-or-hairline day separators, and record cards that show images or a video. getItemViewType
 * picks each row's kind, and onCreateViewHolder builds the matching holder. onBindViewHolder then
 * binds it, reading neighbouring items through peek so that no page load is triggered. A card
 * shows its day label only when the row before it is a DayLabel, and its exposure cell holds a
 * count of the records up to it. For that reason a data observer rebinds later record rows after
 * inserts and removals.
 */
package com.netease.community.modules.record.list

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import callback.ActionCallback
import com.netease.community.modules.record.list.RecordKeys.keyOf
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.common.biz.video.BaseVideoBean
import app.databinding.RecordCardBinding
import app.databinding.RecordYearHeaderBinding
import feed.callback.ExposureTagKeys
import app.data.ListItemEventCell
import java.time.LocalDate
import java.util.Locale
import app.res.ResourceIds
import record.ChinaTimeUtil
import record.RecordMenu

/**
 * 记录时间线列表适配器。
 * 负责编排年份、日期与记录卡片的排版，并提供 Diff 机制。
 */
class RecordListAdapter(
    private val metaDisplayMode: RecordMetaDisplayMode = RecordMetaDisplayMode.HAPPEN_DATE_WITH_LOCATION,
    private val showRelativeDayLabel: Boolean = true,
    private val onMoreClick: ((TimelineItem) -> Unit)? = null,
    private val onCardClick: ActionCallback<TimelineItem, View, Unit>? = null
) : PagingDataAdapter<TimelineItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    
    companion object {
        private const val VIEW_TYPE_YEAR_HEADER = 1
        private const val VIEW_TYPE_RECORD = 2
        private const val VIEW_TYPE_DIVIDER = 3
        /**
         * Items of different subclasses never match. Within one subclass, identity comes from the
         * year, the date or keyOf. An ImageCard and a VideoCard with equal keys are therefore
         * still different items.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TimelineItem>() {
            override fun areItemsTheSame(oldItem: TimelineItem, newItem: TimelineItem): Boolean {
                return when {
                    oldItem is TimelineItem.YearHeader && newItem is TimelineItem.YearHeader ->
                        oldItem.year == newItem.year
                    oldItem is TimelineItem.DayLabel && newItem is TimelineItem.DayLabel ->
                        oldItem.date == newItem.date
                    oldItem is TimelineItem.ImageCard && newItem is TimelineItem.ImageCard ->
                        keyOf(oldItem) == keyOf(newItem)
                    oldItem is TimelineItem.VideoCard && newItem is TimelineItem.VideoCard ->
                        keyOf(oldItem) == keyOf(newItem)
                    else -> false
                }
            }
            
            override fun areContentsTheSame(oldItem: TimelineItem, newItem: TimelineItem): Boolean {
                // Uses equals, so a change in any compared field makes DiffUtil rebind the row.
                return oldItem == newItem
            }
        }
    }

    /**
     * Record rows depend on their neighbours: the day label depends on the previous item, and the
     * event cell position depends on how many records come before. This observer rebinds every
     * record from the end of a changed range to the end of the list.
     */
    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // The inserted rows bind fresh. Only the rows after them have shifted. For
                // example, inserting 3 rows at position 5 rebinds records from position 8 onward.
                refreshRecordItem(positionStart + itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                // After a removal, the rows that followed the removed range now start at
                // positionStart.
                refreshRecordItem(positionStart)
            }
        })
    }

    /**
     * Returns null when the record has no docid, and bind stores that null tag as is. A missing
     * refreshId falls back to the current time in milliseconds, so each bind of such a record gets
     * a different value.
     */
    private fun buildGalaxyEventCell(item: TimelineItem.RecordEntry, position: Int): ListItemEventCell? {
        val docid = item.record.docid ?: return null
        val refreshId = item.record.refreshId ?: System.currentTimeMillis().toString()
        // Counts RecordEntry rows from 0 through position inclusive, then subtracts one to get a
        // zero-based record index. For example, with [YearHeader, DayLabel, Record, Record],
        // position 3 counts 2 and gives 1. Unloaded placeholders peek as null and are not counted.
        // The scan is linear in position on every bind.
        val dataPosition = (0..position).count { peek(it) is TimelineItem.RecordEntry } - 1
        return ListItemEventCell(
            refreshId,
            docid,
            "record",
            dataPosition.coerceAtLeast(0),
            ""
        )
    }
    
    /**
     * Position 0 has no previous row, so the first row never counts as following a separator.
     */
    private fun isAfterDivider(position: Int): Boolean {
        if (position <= 0) return false
        return peek(position - 1) is TimelineItem.DayLabel
    }

    private fun refreshRecordItem(position: Int) {
        // Guards the case where a removal or insert ends at the list end and no later rows exist.
        if (position >= itemCount) {
            return
        }
        for (i in position until itemCount) {
            // Only record rows depend on earlier rows, so headers and separators are left
            // untouched.
            if (peek(i) is TimelineItem.RecordEntry) {
                notifyItemChanged(i)
            }
        }
    }
    
    override fun getItemViewType(position: Int): Int {
        // Null placeholders fall into the else branch and get a record card holder.
        return when (peek(position)) {
            is TimelineItem.YearHeader -> VIEW_TYPE_YEAR_HEADER
            is TimelineItem.DayLabel -> VIEW_TYPE_DIVIDER
            else -> VIEW_TYPE_RECORD
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_YEAR_HEADER -> {
                val binding = RecordYearHeaderBinding.inflate(inflater, parent, false)
                TextRecordViewHolder(binding)
            }
            VIEW_TYPE_DIVIDER -> {
                // The separator is a bare full-width View that starts at zero height.
                // updateSeparatorHeight decides its real height at bind time.
                val view = View(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0
                    )
                }
                DividerViewHolder(view)
            }
            else -> {
                val binding = RecordCardBinding.inflate(inflater, parent, false)
                RecordViewHolder(binding, metaDisplayMode, showRelativeDayLabel, onMoreClick, onCardClick)
            }
        }
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem, unlike peek, may trigger paging to load more data near this position.
        when (val item = getItem(position)) {
            is TimelineItem.YearHeader -> {
                // 显示年份标题
                (holder as TextRecordViewHolder).bind(item)
            }
            is TimelineItem.DayLabel -> {
                (holder as DividerViewHolder).updateSeparatorHeight(isFirstSeparator = position == 0)
            }
            is TimelineItem.RecordEntry -> {
                // 显示记录卡片（视频/图片）
                val showDayLabel = isAfterDivider(position)
                val galaxyEventCell = buildGalaxyEventCell(item, position)
                (holder as RecordViewHolder).bind(item, showDayLabel, galaxyEventCell)
            }
            // A placeholder leaves the holder showing whatever it was last bound to.
            null -> {}
        }
    }
    
    /**
     * 简单的间隔视图持有者
     */
    class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun updateSeparatorHeight(isFirstSeparator: Boolean) {
            // Only a separator at position 0 gets a visible hairline, and all others collapse to
            // zero height. The hairline is 0.5dp rounded down and raised to at least 1px; for
            // example, at density 1 it is 0.5 → 0 → 1px.
            val height = if (isFirstSeparator) DensityUtils.dp2px(0.5f).toInt().coerceAtLeast(1) else 0
            val layoutParams = itemView.layoutParams
                ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            // The params are reassigned only on a real change, which avoids a layout request on
            // every rebind.
            if (layoutParams.height != height) {
                layoutParams.height = height
                itemView.layoutParams = layoutParams
            }
        }
    }

    /**
     * 年份标题持有者，展示纯年份。
     */
    class TextRecordViewHolder(
        private val binding: RecordYearHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TimelineItem.YearHeader) {
            binding.yearText.text = item.year.toString()
        }
    }
    
    /**
     * Binds one record card. The click listeners are set once per holder and act on whichever item
     * was bound last.
     */
    class RecordViewHolder(
        private val binding: RecordCardBinding,
        private val metaDisplayMode: RecordMetaDisplayMode,
        private val showRelativeDayLabel: Boolean,
        private val onMoreClick: ((TimelineItem) -> Unit)?,
        private val onCardClick: ActionCallback<TimelineItem, View, Unit>?
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind and read by both click handlers. It stays null until the first bind, so
         * earlier taps do nothing.
         */
        private var currentItem: TimelineItem? = null

        init {
            // Taps on the photo stack, the video card and the whole row all lead to the same
            // onCardClick call.
            binding.photoStack.setOnPhotoClickListener { 
                onItemClicked()
            }

            binding.cardContainer.setOnClickListener {
                onItemClicked()
            }

            binding.rootLayout.setOnClickListener {
                onItemClicked()
            }

            // Taps on moreIcon go to onMoreClick, not onCardClick.
            binding.moreIcon.setOnClickListener {
                onMoreButtonClick()
            }
        }

        /**
         * The order matters: bindMeta and bindContent set the visibility of nameText and
         * contentText, and updateMargins reads those flags last.
         */
        fun bind(item: TimelineItem.RecordEntry, showDayLabel: Boolean, galaxyEventCell: ListItemEventCell?) {
            currentItem = item
            binding.root.setTag(ExposureTagKeys.GALAXY_EVENT_CELL, galaxyEventCell)
            bindDate(item.date, item.displayTimeText, showDayLabel)
            bindMeta(item.captureDate, item.record)
            bindContent(item.record.content)
            when (item) {
                is TimelineItem.ImageCard -> {
                    val images = item.record.images ?: emptyList()
                    bindImages(images)
                }
                is TimelineItem.VideoCard -> {
                    bindVideo(item.record.videoInfo, item.isVertical)
                }
            }
            updateMargins()
        }

        private fun bindContent(content: String?) {
            val text = content.orEmpty()
            binding.contentText.text = text
            binding.contentText.isVisible = text.isNotEmpty()
        }

        private fun bindDate(date: LocalDate, displayTimeText: String?, showDayLabel: Boolean) {
            val today = ChinaTimeUtil.getToday()
            val isToday = date == today
            // A record dated today that does not follow a separator hides the date column. It
            // shows displayTimeText in countText instead, or nothing when that text is null or
            // empty.
            if (showRelativeDayLabel && isToday && !showDayLabel) {
                binding.timeText.isGone = true
                binding.titleText.isGone = true
                if (!displayTimeText.isNullOrEmpty()) {
                    binding.countText.isVisible = true
                    binding.countText.text = displayTimeText
                } else {
                    binding.countText.isVisible = false
                }
                return
            }

            // In all other branches countText is hidden, so a recycled holder does not keep
            // today's time text.
            binding.countText.isVisible = false
            if (showDayLabel) {
                binding.timeText.isVisible = true
                when {
                    // Today, yesterday and the day before get 14dp relative labels with no month
                    // line. Every other date shows the day number at 20dp with a month line; for
                    // example, day 5 of month 3 shows "5" and "3月". When showRelativeDayLabel is
                    // false, every date takes the day-number path.
                    showRelativeDayLabel && date == today -> {
                        binding.timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        binding.timeText.text = binding.root.context.getString(ResourceIds.news_today)
                        binding.titleText.isGone = true
                    }
                    showRelativeDayLabel && date == today.minusDays(1) -> {
                        binding.timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        binding.timeText.text = binding.root.context.getString(ResourceIds.news_yesterday)
                        binding.titleText.isGone = true
                    }
                    showRelativeDayLabel && date == today.minusDays(2) -> {
                        binding.timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        binding.timeText.text = binding.root.context.getString(ResourceIds.biz_record_before_yesterday)
                        binding.titleText.isGone = true
                    }
                    else -> {
                        binding.timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                        binding.timeText.text = date.dayOfMonth.toString()
                        binding.titleText.isVisible = true
                        binding.titleText.text = String.format(Locale.CHINA, "%d月", date.monthValue)
                    }
                }
            } else {
                // Invisible rather than gone keeps the date column's width, so cards without a
                // label stay aligned with the cards that have one.
                binding.timeText.isInvisible = true
                binding.titleText.isInvisible = true
            }
        }

        private fun bindImages(images: List<RecordImageInfo>) {
            // At most the first 9 images are passed to photoStack.
            val visibleImages = images.take(9)
            // Without images the whole media area collapses.
            if (visibleImages.isEmpty()) {
                binding.cardContainer.isGone = true
                binding.photoStack.isGone = true
                binding.photoContainer.isGone = true
                return
            }

            binding.photoContainer.isVisible = true
            // cardContainer holds the video layout, so image cards hide it.
            binding.cardContainer.isGone = true
            binding.photoStack.isVisible = true
            binding.photoStack.setImages(visibleImages)
        }

        private fun bindMeta(captureDate: LocalDate?, record: RecordItem) {
            val ctx = binding.root.context
            val formattedLocation = buildLocationText(record.poi)
            val metaText = buildMetaText(
                ctx = ctx,
                captureDate = captureDate,
                formattedLocation = formattedLocation
            )
            binding.nameText.text = metaText
            binding.nameText.isVisible = metaText.isNotEmpty()
        }

        private fun buildLocationText(poi: RecordPoi?): String {
            return RecordMenu.formatAddress(
                poi?.country,
                poi?.poiName,
                poi?.pname,
                poi?.cityname,
                poi?.adname,
                poi?.address
            ).orEmpty()
        }

        private fun buildMetaText(ctx: Context, captureDate: LocalDate?, formattedLocation: String): String {
            // LOCATION_ONLY mode, or a missing capture date, yields only the location, which may
            // be empty. bindMeta then hides nameText.
            if (metaDisplayMode == RecordMetaDisplayMode.LOCATION_ONLY) {
                return formattedLocation
            }
            if (captureDate == null) {
                return formattedLocation
            }
            // Month and day are zero-padded to two digits and the year to four; for example, month
            // 7 and day 4 become "07" and "04".
            val happenDate = String.format(
                Locale.CHINA,
                "发生于%04d-%02d-%02d",
                captureDate.year,
                captureDate.monthValue,
                captureDate.dayOfMonth
            )
            return if (formattedLocation.isEmpty()) {
                happenDate
            } else {
                ctx.getString(
                    ResourceIds.biz_record_happen_with_location,
                    happenDate,
                    formattedLocation
                )
            }
        }

        private fun bindVideo(video: BaseVideoBean?, isVertical: Boolean) {
            // A video card with no video info hides the media area, just as an empty image list
            // does.
            if (video == null) {
                binding.cardContainer.isGone = true
                binding.photoStack.isGone = true
                binding.photoContainer.isGone = true
                return
            }
            binding.photoContainer.isVisible = true
            binding.cardContainer.isVisible = true
            binding.photoStack.isGone = true

            val maxWidth = computeVideoWidth()
            // Vertical videos take 47% of the width and others 60%. For example, with 1000px
            // available the width is 470px or 600px, and the frame ratio is 3:4 or 4:3.
            val videoWidthPercent = if (isVertical) 0.47f else 0.6f
            binding.cardContainer.setViewWidth((maxWidth * videoWidthPercent).toInt())
            
            // Falls back to the first-frame image when there is no cover.
            val coverUrl = video.cover ?: video.firstFrameImg
            binding.avatarImage.loadImage(coverUrl)
            
            val aspectRatio = if (isVertical) "3:4" else "4:3"
            val params = binding.avatarImage.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = aspectRatio
            binding.avatarImage.layoutParams = params
        }

        /**
         * 计算视频宽度，基于父容器可用宽度。
         */
        private fun computeVideoWidth(): Int {
            // rootLayout width is 0 until the row has been laid out, for example on a first bind.
            // In that case the screen-width estimate below is used.
            val parentWidth = binding.rootLayout.width
            if (parentWidth > 0) {
                // 减去父容器的 padding，得到实际可用宽度
                val availableWidth = parentWidth - binding.rootLayout.paddingStart - binding.rootLayout.paddingEnd
                return availableWidth.coerceAtLeast(0)
            }
            // 如果父容器宽度未知，使用屏幕宽度减去固定边距
            val metrics = binding.root.context.resources.displayMetrics
            // Subtracts 120dp in total (16×2 + 56 + 8 + 12×2). For example, a 1080px-wide screen
            // at density 3 gives 1080 − 360 = 720px.
            return (metrics.widthPixels
                - DensityUtils.dp2px(16f).toInt() * 2
                - DensityUtils.dp2px(56f).toInt()
                - DensityUtils.dp2px(8f).toInt()
                - DensityUtils.dp2px(12f).toInt() * 2)
                .coerceAtLeast(0)
        }

        /**
         * 设置 View 宽度
         */
        private fun View.setViewWidth(width: Int) {
            val params = layoutParams
            // Negative widths are clamped to 0, since negative values in layout params mean
            // MATCH_PARENT or WRAP_CONTENT.
            params.width = width.coerceAtLeast(0)
            layoutParams = params
        }

        private fun onItemClicked() {
            val item = currentItem ?: return
            onCardClick?.invoke(item, binding.root)
        }

        private fun onMoreButtonClick() {
            val item = currentItem ?: return
            onMoreClick?.invoke(item)
        }

        private fun updateMargins() {
            // contentText gets an 8dp top gap only when the meta line shows above it. The media
            // area gets 8dp whenever either text line is visible, and 0 when both are hidden.
            val cardMargin = DensityUtils.dp2px(8f).toInt()
            val hasMeta = binding.nameText.isVisible
            val hasContent = binding.contentText.isVisible
            
            binding.contentText.setTopMargin(if (hasMeta) cardMargin else 0)
            binding.photoContainer.setTopMargin(if (!hasContent && !hasMeta) 0 else cardMargin)
        }

        private fun View.setTopMargin(topMargin: Int) {
            // Views whose params do not support margins are left unchanged. Params are reassigned
            // only on a real change, to avoid needless layout passes.
            val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
            if (params.topMargin != topMargin) {
                params.topMargin = topMargin
                layoutParams = params
            }
        }
    }
}
