/*
 * Shows a chat's media in a four-column grid, grouped by send date, where items can be previewed,
 * selected, downloaded or published to the group album. onCreate starts the ViewModel with the
 * bundle arguments. onViewCreated sets up the action bar, which ends by building the adapter, and
 * then collects uiState. Each NormalState is turned by buildListItems and groupByDate into
 * divider, content, placeholder and load-more rows that are submitted to the adapter. Item clicks,
 * selection, load-more and the bar buttons call back into the ViewModel, and the companion
 * launchers pick Preview or Pick mode through ChatMediaParams.
 */
package com.netease.newsreader.chat.session.basic.medianew.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.groupchat.GroupAlbumPublishHelper
import analytics.GalaxyReporter
import chat.match.ValueConsumer
import com.netease.community.base.BaseVDBFragment
import com.netease.community.utils.MediaDownloadHelper
import com.netease.community.utils.repeatOnState
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import com.netease.newsreader.chat.session.basic.medianew.preview.MediaPreviewFragmentNew
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.common.base.view.ToastUtils
import app.databinding.EmptyRecyclerBinding2
import list.decoration.ColorItemDecoration
import app.chat.model.GroupChatViewModel
import kotlinx.coroutines.launch
import app.video2.FileItem
import app.video2.fromMessage
import app.video2.toDownloadTask
import app.video2.toMessageMedia
import app.video2.toRectF
import app.callback2.FragmentIntentHelper
import app.perf.PerfTracker
import app.res.DimenIds
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.util.res.dpToPx
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields

/**
 * 聊天媒体列表页面
 */
class ChatMediaListFragment: BaseVDBFragment<EmptyRecyclerBinding2>() {

    private val viewModel: ChatMediaListViewModel by viewModels()

    /**
     * Built once from the fragment arguments, or from an empty Bundle when there are none; the
     * launchers below fill it through the same ChatMediaParams type.
     */
    private val args: ChatMediaParams by lazy {
        ChatMediaParams(arguments ?: Bundle())
    }

    /**
     * Stays null until setupRecyclerView runs, so state handling uses safe calls on it.
     */
    private var adapter: MediaListAdapter? = null

    /**
     * `valueOf` throws if `args.openModeName` is not a constant name. Both launchers always store
     * `OpenMode.name`.
     */
    private val openMode: OpenMode by lazy { OpenMode.valueOf(args.openModeName) }

    /**
     * Kept only so PerfTracker.markReadyOnDraw can be given the root view when a terminal state is
     * drawn.
     */
    private var rootView: View? = null

    /**
     * The key is built from this instance, and callers force it non-null with !!.
     */
    override fun getPageName3(): String? {
        return PerfTracker.buildInstanceKey("chat.media.list", this)
    }

    override fun getLayoutId3() = LayoutRes2.fragment_chat_media_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, before any view exists; results are read later through uiState.
        viewModel.start(args)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view

        // Must stay before observeUIState: setupActionBar ends with setupRecyclerView, and without
        // an adapter submitList would be skipped silently.
        setupActionBar()

        observeUIState()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 收集 ViewModel 的 UI 状态并刷新界面
     */
    private fun observeUIState() {
        lifecycleScope.launch {
            repeatOnState(Lifecycle.State.STARTED) {
                // Visibility is set first, so exactly one of list, loading and emptyAndErrorView
                // is shown for the four state types; the branch then fills that view.
                viewModel.uiState.collect { state ->
                    binding.list.isVisible = state is MediaListState.NormalState
                    binding.loading.isVisible = state is MediaListState.LoadingState
                    binding.emptyAndErrorView.isVisible = state is MediaListState.ErrorState || state is MediaListState.EmptyState
                    when(state) {
                        is MediaListState.LoadingState -> {

                        }
                        is MediaListState.NormalState -> {
                            // Replaces the visibility set in setupActionBar on every normal state:
                            // the back button shows whenever nothing is being selected, in both
                            // modes.
                            binding.actionBarBack.isVisible = !state.isSelecting

                            binding.actionBarRightBtn.text =
                                if (state.isSelecting) "取消" else "选择"

                            binding.subtitleText.text = if (state.isSelecting) "已选择(${state.selectItems.size})" else "全部"

                            // The bottom area is shown only while at least one item is selected.
                            binding.bottomOperationArea.isVisible = state.selectItems.isNotEmpty()
                            // nextBtn is visible only in Pick mode, so the count label is
                            // refreshed only there.
                            if (binding.nextBtn.isVisible) {
                                binding.nextBtn.text = "下一步(${state.selectItems.size})"
                            }

                            if (state.selectItems.isNotEmpty() && binding.toAlbumBtn.isVisible) {
                                // 判断有没有文件
                                val containFile = state.selectItems.any { it.mediaItem is FileItem }
                                // Any FileItem in the selection greys the album button to 0.3
                                // alpha and disables it; it is re-enabled only when a later
                                // non-empty selection has no files.
                                binding.toAlbumBtn.alpha = if (containFile) 0.3f else 1.0f
                                binding.toAlbumBtn.isEnabled = !containFile
                                binding.toAlbumBtn.isClickable = !containFile
                            }

                            // 组装列表数据：按日期分组插入头部 DividerItem，并为选中集合生成占位 Item
                            val items = buildListItems(state)
                            // The callback runs after the new list is applied, so the select UI is
                            // switched on the rows that now exist; the ready mark is made here and
                            // in the error and empty branches, never while loading.
                            adapter?.submitList(items) {
                                // 通知 adapter 当前是否处于选中模式以控制选中 UI 显示
                                adapter?.setShowSelect(state.isSelecting)
                                PerfTracker.markReadyOnDraw(getPageName3()!!, rootView)
                            }
                        }
                        is MediaListState.ErrorState -> {
                            // Any click on the error view retries; the bean passed in is ignored.
                            binding.emptyAndErrorView.bindData(state.view, object : ValueConsumer<EmptyAndErrorBean> {
                                override fun accept(value: EmptyAndErrorBean) {
                                    viewModel.retry()
                                }
                            })

                            PerfTracker.markReadyOnDraw(getPageName3()!!, rootView)
                        }
                        is MediaListState.EmptyState -> {
                            binding.emptyAndErrorView.bindData(state.view, null)

                            PerfTracker.markReadyOnDraw(getPageName3()!!, rootView)
                        }
                    }
                }
            }
        }
    }

    // 按时间分组
    private fun groupByDate(dataList: List<ChatMediaRepository.ChatMediaData>, zone: ZoneId = ZoneId.systemDefault()): List<Pair<String, List<ChatMediaRepository.ChatMediaData>>> {
        // 获取当前日期（使用指定时区）
        val now = LocalDate.now(zone)

        // 当前周的周一（作为本周的起点）
        val currentWeekStart = now.with(TemporalAdjusters.previousOrSame(WeekFields.ISO.firstDayOfWeek))
        // Example: if today is a Wednesday, currentWeekStart is the Monday two days earlier and
        // nextWeekStart the Monday five days later.
        val nextWeekStart = currentWeekStart.plusWeeks(1)

        // 当前月的年月对象
        val currentYearMonth = YearMonth.from(now) // 年月对象（如2023-09）

        // 分组结果（保持插入顺序，方便优先排序本周和本月）
        val groupResult = LinkedHashMap<String, MutableList<ChatMediaRepository.ChatMediaData>>()


        // Gives keys for older months, such as "yyyy年3月" for a March message.
        val formatter = DateTimeFormatter.ofPattern("yyyy年M月")

        // 遍历数据分类
        for (mediaData in dataList) {
            val msg = mediaData.msg
            val timestamp = msg.sendTime

            // 将时间戳转换为LocalDate（使用指定时区）
            val date = Instant.ofEpochMilli(timestamp)
                .atZone(zone)
                .toLocalDate()

            // The week test runs first, so a date in this week but in the previous month lands in
            // "本周"; the condition reduces to date >= currentWeekStart, so future send times land
            // there too.
            when {
                // 处于本周范围（当前周的周一到周日，或不早于下周一）
                (date >= currentWeekStart && date < nextWeekStart) || date >= nextWeekStart -> {
                    val groupKey = "本周"
                    groupResult.getOrPut(groupKey) { mutableListOf() }.add(mediaData)
                }
                // 处于本月（且不在本周范围）
                YearMonth.from(date) == currentYearMonth -> {
                    val groupKey = "本月"
                    groupResult.getOrPut(groupKey) { mutableListOf() }.add(mediaData)
                }
                // 其他月份（格式：年月）
                else -> {
                    // Shadows the LocalDate with its YearMonth, only to format the key.
                    val date = YearMonth.from(date)
                    val groupKey = date.format(formatter)
                    groupResult.getOrPut(groupKey) { mutableListOf() }.add(mediaData)
                }
            }
        }

        // Every group has at least one item, because a key is created only while adding to it; the
        // comparator depends on that.
        val list = groupResult.toList()
        return list.sortedWith(DateGroupComparator())
    }

    /**
     * Orders groups newest first by comparing only each group's first item, that is, the first
     * item of that group in dataList order.
     */
    class DateGroupComparator : Comparator<Pair<String, List<ChatMediaRepository.ChatMediaData>>> {
        override fun compare(
            o1: Pair<String, List<ChatMediaRepository.ChatMediaData>>,
            o2: Pair<String, List<ChatMediaRepository.ChatMediaData>>
        ): Int {
            // 时间更晚的组排在前面
            return o2.second.first().msg.sendTime.compareTo(o1.second.first().msg.sendTime)
        }
    }

    private fun setupRecyclerView() {
        adapter = MediaListAdapter()
        // The clicked view is passed on so the preview can start from its position.
        adapter?.setOnItemClickListener { view, item ->
            openPreview(view, item.msg)
        }
        // Asks for the opposite of the row's current selection, so each tap toggles it.
        adapter?.setOnItemSelectListener {item ->
            viewModel.updateSelection(item, !item.isSelect)
        }
        adapter?.setLoadMoreListener {
            viewModel.loadMore()
        }

        // 使用 GridLayoutManager 实现四列等宽
        val layoutManager = GridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false)
        // Content and placeholder rows take one of the four columns; dividers, load-more rows and
        // positions with no item take the full row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = adapter?.getItemAt(position)
                // 内容项和占位项占 1 列，其它项占满一行
                return if (item is MediaListItem.ContentItem || item is MediaListItem.PlaceholderItem) 1 else 4
            }
        }

        // A pixel size read from album_dp_1, passed twice to ColorItemDecoration.
        val drawable = requireContext().resources.getDimensionPixelSize(DimenIds.album_dp_1)

        binding.list.layoutManager = layoutManager
        binding.list.adapter = adapter

        binding.list.addItemDecoration(ColorItemDecoration(
            0, drawable, drawable))

        // 添加分组 header 悬浮装饰
        binding.list.addItemDecoration(StickyHeaderDecoration(requireContext(), binding.list, adapter!!))
    }

    private fun setupActionBar() {
        // Pick mode shows a close icon and Preview mode a back icon; both finish the activity.
        binding.actionBarBack.setImageResource(if(openMode == OpenMode.Pick) DrawableIds.base_actionbar_close_white else DrawableIds.base_actionbar_back_white)
        binding.actionBarBack.setOnClickListener {
            requireActivity().finish()
        }

        binding.actionBarBack.isVisible = openMode == OpenMode.Pick

        binding.subtitleText.text = if(openMode == OpenMode.Pick) "转到群相册" else "全部"

        // Only Preview mode gets the select/cancel button, so in Pick mode selection changes only
        // through item taps.
        binding.actionBarRightBtn.isVisible = openMode == OpenMode.Preview
        if (openMode == OpenMode.Preview) {
            binding.actionBarRightBtn.setOnClickListener {
                // When `MessageUtils.isGroupInfoBanned` is true, the ban tip is shown and the
                // selection is left unchanged.
                if (MessageUtils.isGroupInfoBanned(args.conversationId)) {
                    ToastUtils.showToast(context, getString(ResourceIds.biz_im_group_chat_ban_tip))
                    return@setOnClickListener
                }

                // The same call the download and album buttons make after acting on the selection.
                viewModel.toggleSelectAll()
            }
        }

        binding.bottomOperationArea.layoutParams = binding.bottomOperationArea.layoutParams.apply {
            // 118dp in Pick mode and 136dp in Preview mode, converted to pixels.
            this.height = (if (openMode == OpenMode.Pick) 118f else 136f).dpToPx().toInt()
        }

        binding.downloadBtn.isVisible = openMode == OpenMode.Preview
        binding.downloadBtn.setOnClickListener {
            // Reads a snapshot of the current state; nothing happens unless it is a NormalState
            // with a selection.
            val items = viewModel.uiState.value as? MediaListState.NormalState
            if (items?.selectItems?.isNotEmpty() == true) {
                GalaxyReporter.reportEntrance("下载")
                MediaDownloadHelper.downloadMedias(requireActivity(), items.selectItems.mapNotNull { it.mediaItem.toDownloadTask() })
                viewModel.toggleSelectAll()
            }
        }

        // Shown only in Preview mode for group chats when album upload is allowed; this is checked
        // once, at setup.
        binding.toAlbumBtn.isVisible = openMode == OpenMode.Preview && args.isGroupChat && isAlbumUploadEnabled()
        binding.toAlbumBtn.setOnClickListener {
            // The publish result is ignored here, and the selection call follows whether or not
            // publishing succeeded.
            forwardSelectedToChat()
            // 取消选择
            viewModel.toggleSelectAll()
            GalaxyReporter.reportEntranceWithId("IM媒体管理页_转群相册", args.conversationId)
        }

        binding.nextBtn.isVisible = openMode == OpenMode.Pick
        binding.nextBtn.setOnClickListener {
            val created = forwardSelectedToChat()
            // In Pick mode the activity closes only when publishMedia reports success; otherwise
            // the page stays open with the selection.
            if (created) {
                requireActivity().finish()
            }
        }

        setupRecyclerView()
    }

    /**
     * 管理员是否开启了群相册上传开关，或 isOwnerOrAdmin 成立
     */
    private fun isAlbumUploadEnabled(): Boolean {
        // When no GroupChatViewModel instance exists for the conversation, the switch reads as off
        // and only isOwnerOrAdmin decides.
        val viewState = GroupChatViewModel.getInstance(args.conversationId)?.state?.value
        val home = viewState?.groupChatHome
        val groupInfo = home?.groupInfo
        return groupInfo?.albumUploadSwitch == 1 || MessageUtils.isOwnerOrAdmin(args.conversationId)
    }

    private fun buildListItems(state: MediaListState.NormalState): List<MediaListItem> {
        // Output order per group: one DividerItem, then its ContentItems; after all groups come
        // the placeholders and the load-more row.
        val result = mutableListOf<MediaListItem>()
        // 将主数据按时间分组后加入 divider
        val groups = groupByDate(state.dataList)
        // contains and indexOf scan this collection for every row; selectIndex is -1 for
        // unselected items.
        val selectedSet = state.selectItems
        for ((groupKey, items) in groups) {
            result.add(MediaListItem.DividerItem(groupKey))
            val contents = items.map { item ->
                val selected = selectedSet.contains(item)
                // With 30 items selected, every unselected row gets isDisable true, while selected
                // rows stay enabled so they can still be deselected.
                MediaListItem.ContentItem(
                    msg = item.msg,
                    media = item.mediaItem,
                    isSelect = selected,
                    selectIndex = selectedSet.indexOf(item),
                    isDisable = !selected && selectedSet.size >= 30,
                    groupTitle = groupKey
                )
            }
            result.addAll(contents)
        }

        // 有选中内容时，补齐占位 Item
        if (selectedSet.isNotEmpty()) {
            // Eight one-column placeholders fill two rows of the four-column grid.
            val placeholders = (0 until PLACEHOLDER_COUNT).map { MediaListItem.PlaceholderItem }
            result.addAll(placeholders)
        }

        // Omitted once the repository reports NoMore; the adapter's load-more listener calls
        // viewModel.loadMore.
        if (state.loadMoreStatus != ChatMediaRepository.LoadMoreStatus.NoMore) {
            result.add(MediaListItem.LoadMoreItem(state.loadMoreStatus))
        }

        return result
    }

    private fun openPreview(view: View, msg: InstantMessageBean) {
        // startImageRect may be null when the message yields no media via fromMessage.
        MediaPreviewFragmentNew.launch(requireActivity(),  msg, chatId = args.chatId, conversationId = args.conversationId, fromAllMedia = true, showAllMediaEntry = false, startView = view, startImageRect = msg.fromMessage()?.toRectF())
    }

    // 将所有已选内容转到群相册
    private fun forwardSelectedToChat(): Boolean {
        // Returns false when the state is not a NormalState or nothing is selected; otherwise
        // returns publishMedia's result for the items whose toMessageMedia is non-null.
        val items = viewModel.uiState.value as? MediaListState.NormalState
        return items?.selectItems?.takeIf { it.isNotEmpty() }?.let {
            return@let GroupAlbumPublishHelper.publishMedia(requireContext(), args.conversationId, it.mapNotNull { chatMediaData ->
                val mediaItem = chatMediaData.mediaItem
                mediaItem.toMessageMedia()
            })
        } ?: false
    }

    /**
     * Stored in the arguments by name and restored with valueOf in openMode.
     */
    enum class OpenMode {
        Preview,
        Pick,
    }

    companion object {

        /**
         * Used only by buildListItems, which appends this many placeholders while a selection
         * exists.
         */
        const val PLACEHOLDER_COUNT = 8

        fun launchPreview(context: Context, conversationId: String, chatId: String, isGroupChat: Boolean) {
            // An empty conversationId opens nothing.
            if (conversationId.isEmpty()) return

            val args = ChatMediaParams().apply {
                this.chatId = chatId
                this.conversationId = conversationId
                this.openModeName = OpenMode.Preview.name
                this.isGroupChat = isGroupChat
            }

            // The fragment class name is given as both fragment name arguments, with the params
            // bundle as its arguments.
            val intent = FragmentIntentHelper.createIntent(context, ChatMediaListFragment::class.java.name, ChatMediaListFragment::class.java.name, args.bundle
            ).apply {
                FragmentIntentHelper.applyStatusBarType1(this)
            }

            context.startActivity(intent)
        }

        fun launchPick(context: Context, conversationId: String, chatId: String) {
            if (conversationId.isEmpty()) return

            val args = ChatMediaParams().apply {
                this.chatId = chatId
                this.conversationId = conversationId
                this.openModeName = OpenMode.Pick.name
                // Pick mode always marks the chat as a group chat, whatever the caller's
                // conversation is.
                this.isGroupChat = true
            }

            val intent = FragmentIntentHelper.createIntent(context, ChatMediaListFragment::class.java.name, ChatMediaListFragment::class.java.name, args.bundle
            ).apply {
                FragmentIntentHelper.applyStatusBarType1(this)
            }

            context.startActivity(intent)
        }
    }
}
