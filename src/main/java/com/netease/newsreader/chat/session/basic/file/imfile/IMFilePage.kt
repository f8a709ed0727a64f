/*
 * Lists chat file records in a searchable fragment, lets the user pick up to nine of them, and
 * then acts on the selection according to the page type: it sends them as file messages, hands
 * them to a pending callback, or uploads them to group files. The two launch functions pack
 * arguments into a Bundle, which the lazy properties read back. onViewCreated wires the recycler,
 * the date-header decoration and the footer paging, starts the first load and then observes the
 * view model. listState feeds the main list, searchState feeds the search results, and
 * selectedRecords drives the bottom bar, whose upload click consumes the selection and finishes
 * the activity.
 */
package com.netease.newsreader.chat.session.basic.file.imfile

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.prepareIntent
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.base.search.BaseSearchFragment
import com.netease.community.biz.account.AccountManager
import com.netease.community.verify.schoolselect.bean.BaseIndexTagBean
import com.netease.newsreader.chat.base.list.EmptyStates
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.chat.base.list.ListState
import com.netease.newsreader.chat.nim.NimLocalExtensionHelper
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.nim.toNimMessage
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.file.fragment.FileDetailFragment
import com.netease.newsreader.chat.session.group.file.transfer.GroupFileTransferManager
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.db.IMFileRecord
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.xray.XRay
import app.databinding.EmptyRecyclerBinding
import ui.index.IndexDecoration
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import app.util3.JsonUtils
import app.callback2.FragmentIntentHelper
import app.perf.PerfTracker
import adapter.EmojiBaseAdapter
import app.R
import app.theme.ThemeManager2
import transfer.UploadFileItem

class IMFilePage : BaseSearchFragment<EmptyRecyclerBinding>() {

    companion object Launcher {

        /**
         * remainSize defaults to 0. On a GROUP_FILE page that makes the send check maxSize in 1..0
         * an empty range, so sending stays disabled unless a real quota is passed.
         */
        fun launch(
            context: Context?,
            type: IMFilePageType,
            chatId: String,
            conversionId: String,
            chatType: InstantChatType,
            remainSize: Long = 0
        ) {
            // These keys are read back by pageType, remainSize, resultRequest and the upload
            // handler; the chat type is stored as its int value and rebuilt with
            // InstantChatType.valueOf.
            val bundle = Bundle().apply {
                putString("KEY_PAGE_TYPE", type.name)
                putLong("KEY_REMAIN_SIZE", remainSize)
                putString("KEY_CHAT_ID", chatId)
                putString("KEY_CONVERSATION_ID", conversionId)
                putInt("KEY_CHAT_TYPE", chatType.value())
            }
            val intent = FragmentIntentHelper.createIntent(context, IMFilePage::class.java.name, "IMFilePage", bundle)
            context?.startActivity(intent.prepareIntent())
        }

        /**
         * Opens the page as CLAW_CHAT with a request key and no remain size, so remainSize reads
         * as 0; the non-empty key makes the upload click dispatch the selection to
         * PendingFileCallbacks instead of sending messages.
         */
        fun launchClawChat(
            context: Context?,
            chatId: String,
            conversionId: String,
            chatType: InstantChatType,
            requestKey: String
        ) {
            val bundle = Bundle().apply {
                putString("KEY_PAGE_TYPE", IMFilePageType.CLAW_CHAT.name)
                putString("KEY_CHAT_ID", chatId)
                putString("KEY_CONVERSATION_ID", conversionId)
                putInt("KEY_CHAT_TYPE", chatType.value())
                putString("KEY_RESULT_REQUEST", requestKey)
            }
            val intent = FragmentIntentHelper.createIntent(context, IMFilePage::class.java.name, "IMFilePage", bundle)
            context?.startActivity(intent.prepareIntent())
        }
    }

    private val viewModel by viewModels<IMFileViewModel>()
    private var rootView: View? = null
    private var pageDecoration: IndexDecoration? = null

    /**
     * A missing or empty page-type argument falls back to the first enum constant; a name that
     * matches no constant makes valueOf throw IllegalArgumentException.
     */
    private val pageType by lazy {
        arguments?.getString("KEY_PAGE_TYPE").emptyToNull()?.let { IMFilePageType.valueOf(it) }
            ?: IMFilePageType.values()[0]
    }

    private val remainSize by lazy {
        // getLong already yields 0 for an absent key, so the elvis only covers a null arguments
        // Bundle.
        arguments?.getLong("KEY_REMAIN_SIZE") ?: 0L
    }

    private val resultRequest by lazy {
        arguments?.getString("KEY_RESULT_REQUEST").orEmpty()
    }

    /**
     * True only when the page was opened through launchClawChat with a non-empty request key.
     */
    private val hasResultRequest: Boolean
        get() = resultRequest.isNotEmpty()

    /**
     * 底部逻辑
     */
    private val bottomView by lazy {
        // Created lazily on first access, from createExtraView or the selectedRecords observer, so
        // the listener is set before the view is shown.
        IMFilePageBottomView(requireContext()).apply {
            setOnUploadClickListener {
                val chatId = arguments?.getString("KEY_CHAT_ID", "").orEmpty()
                GalaxyReporter.reportEntranceWithId("群文件_聊天文件发送", chatId)
                when(pageType) {

                    IMFilePageType.IM_CHAT,
                    IMFilePageType.CLAW_CHAT -> {
                        // A null selection is treated as empty, in which case nothing is sent or
                        // dispatched and the page just finishes.
                        val selectedRecords = viewModel.selectedRecords.value ?: emptySet()
                        val selectedRecordList = selectedRecords.toList()
                        if (hasResultRequest) {
                            // The whole selection is handed over unchanged, including records
                            // without fileInfo, which the direct-send path below would skip.
                            PendingFileCallbacks.dispatch(resultRequest, selectedRecordList)
                        } else {
                            selectedRecordList.forEach { record ->
                                val fileInfo = record.fileInfo ?: return@forEach
                                // If arguments is non-null but lacks the chat type, getInt returns
                                // 0, and that 0 rather than PRIVATE is passed to valueOf.
                                val bean = InstantMessageBean.newBuilder()
                                    .msgType(InstantMessageType.FILE)
                                    .content(fileInfo)
                                    .senderId(AccountManager.getData().passport)
                                    .chatId(chatId)
                                    .chatType(
                                        InstantChatType.valueOf(
                                            arguments?.getInt("KEY_CHAT_TYPE")
                                                ?: InstantChatType.PRIVATE.value()
                                        )
                                    )
                                    .msgStatus(InstanceMessageStatus.SENDING)
                                    .clientMsgId(IM.getInstance().randomId())
                                    .build()
                                val msg = bean.toNimMessage()
                                // The local path, size and name are attached as JSON in the
                                // message's local extension so the outgoing message keeps a
                                // reference to the local file.
                                NimLocalExtensionHelper.setLocalMedia(
                                    msg,
                                    JsonUtils.toJson(
                                        BaseChatMsgLocalMediaBean(
                                            record.filePath.orEmpty(),
                                            mediaSize = fileInfo.size,
                                            mediaName = fileInfo.name.orEmpty()
                                        )
                                    )
                                )
                                // One send call is made per record, so selecting three files
                                // produces three separate file messages.
                                NimMessageServiceController.sendMessage3(
                                    msg,
                                    arguments?.getString("KEY_CONVERSATION_ID", "")
                                )
                            }
                        }
                    }

                    // Records whose filePath is null or empty are dropped, so uploading five
                    // selections where two lack a path uploads three items.
                    IMFilePageType.GROUP_FILE -> {
                        viewModel.selectedRecords.value?.let { selectedRecords ->
                            val fileItems = selectedRecords.mapNotNull { record ->
                                record.filePath.emptyToNull()?.let { filePath ->
                                    UploadFileItem(filePath, record.fileName, record.fileInfo?.url)
                                }
                            }
                            val conversionId = arguments?.getString("KEY_CONVERSATION_ID", "").orEmpty()
                            val groupChatId = arguments?.getString("KEY_CHAT_ID", "").orEmpty()
                            GroupFileTransferManager.uploadFileItems(conversionId, groupChatId, fileItems, null)
                        }
                    }

                    else -> Unit
                }
                // Runs after every branch, including the else branch and an empty selection, so
                // any upload click closes the page.
                finishActivity()
            }
        }
    }
    private val xrayReporter by lazy {
        // The skeleton reporter is attached to the result recycler; it is shown for loading-type
        // states and hidden once content or the empty view appears.
        XRay.newListAdapterBuilder(searchDataBind.recyclerView, tracker)
            .setConfig(XRay.newListItemBuilder(XRay.ListItemType.COMMUNITY_SQUARE))
            .build()
    }

    /**
     * Builds the date-header decoration with no items; the listState observer later fills it
     * through pageDecoration, which is why the instance is kept.
     */
    private fun createDecoration(context: Context): IndexDecoration {
        val decoration = IndexDecoration(context, emptyList())
        decoration.setHeaderHeight(DensityUtils.dp2px(40f).toInt())
        decoration.setTitleTextSize(DensityUtils.dp2px(14f).toInt())
        decoration.setTextPadding(DensityUtils.dp2px(5f).toInt())
        decoration.setTitleLeft(DensityUtils.dp2px(18f).toInt())
        decoration.setTextColor(R.color.bee_Black77)
        pageDecoration = decoration
        return decoration
    }

    /**
     * Both adapters share viewModel.selectedRecords, so a selection made in the search results
     * also shows as selected in the main list.
     */
    private val listAdapter: IMFileDelegate by lazy {
        IMFileDelegate(
            pageType = IMFilePageType.IM_CHAT,
            selects = viewModel.selectedRecords,
            requestManager = ImageSession(this@IMFilePage),
            onPreviewClick = { openFileDetail(it) },
            onItemClick = ::onIMFileItemClick
        )
    }
    private val searchAdapter: IMFileDelegate by lazy {
        IMFileDelegate(
            pageType = IMFilePageType.IM_CHAT,
            selects = viewModel.selectedRecords,
            requestManager = ImageSession(this@IMFilePage),
            onPreviewClick = { openFileDetail(it) },
            onItemClick = ::onIMFileItemClick,
            highlightKeyword = getSearchViewModel().keywordLiveData
        )
    }

    /**
     * 最多选择 9 个文件，已选中的仍可取消
     */
    private fun onIMFileItemClick(record: IMFileRecord) {
        val size = viewModel.selectedRecords.value?.size ?: 0
        if (size >= 9) {
            // Membership is checked by record id. For example, with nine selected, tapping a tenth
            // record shows the toast, while tapping one of the nine falls through to
            // toggleSelected and deselects it.
            val contain = viewModel.selectedRecords.value?.any { it.id == record.id } == true
            if (!contain) {
                ToastUtils.showToast(context, "最多选择9个文件")
                return
            }
        }
        viewModel.toggleSelected(record)
    }

    /**
     * Replaces the adapter's callback with one that ignores header and item binding and only
     * reacts when a footer in LOADING state is bound, which is how scrolling to the end requests
     * the next page.
     */
    private fun bindFooterLoading(adapter: IMFileDelegate, onBind: () -> Unit) {
        adapter.setCallback(object : EmojiBaseAdapter.ListAdapterCallback<Unit, IMFileRecord, FooterData> {
            override fun onBindHeader(holder: BaseViewHolder<Unit>, headerData: Unit?) = Unit

            override fun onBindItem(holder: BaseViewHolder<IMFileRecord>, position: Int) = Unit

            override fun onBindFooter(holder: BaseViewHolder<FooterData>, footerData: FooterData?) {
                if (footerData?.value == FooterState.LOADING) {
                    onBind()
                }
            }
        })
    }

    private fun openFileDetail(record: IMFileRecord) {
        // Returns silently if the fragment is detached or the record has no fileInfo.
        val activity = activity ?: return
        val fileInfo = record.fileInfo ?: return
        FileDetailFragment.startFromMessage(
            activity,
            InstantMessageBean.newBuilder()
                .content(fileInfo)
                .mediaBean(
                    BaseChatMsgLocalMediaBean(
                        record.filePath.orEmpty(),
                        mediaSize = fileInfo.size,
                        mediaName = record.fileName.orEmpty()
                    )
                )
                .chatId(record.chatId.orEmpty())
                .msgId(record.msgId?.toIntOrNull() ?: 0)
                .msgType(InstantMessageType.FILE)
                .sendTime(record.timestamp)
                .build()
        )
    }

    private fun observeViewModel() {
        viewModel.listState.observe(viewLifecycleOwner) { state ->
            when (state) {
                ListState.EmptyState -> {
                    // The page is marked ready for drawing on empty, content and error states, but
                    // not on the remaining loading-type states.
                    PerfTracker.markReadyOnDraw(getPageName3()!!, rootView)
                    xrayReporter.hide()
                    searchDataBind.emptyAndErrorView.setVisible(true)
                    searchDataBind.emptyAndErrorView.bindData(EmptyStates.emptyState, null)
                }

                is ListState.ContentState -> {
                    xrayReporter.hide()
                    searchDataBind.emptyAndErrorView.setVisible(false)
                    listAdapter.run {
                        // The main list always uses listAdapter; search results go to
                        // searchAdapter through the separate searchState observer.
                        setItems(state.data, true)
                        setFooterData(state.footerData)
                    }
                    PerfTracker.markReadyOnDraw(getPageName3()!!, rootView)

                    // One tag is built per record in the same order as the adapter items, so each
                    // date header lines up with its adapter position.
                    pageDecoration?.setItems(state.data.map {
                        BaseIndexTagBean().apply {
                            baseIndexTag = IMFileViewModel.formatDateLabel(it.timestamp)
                        }
                    })
                }

                else -> {
                    // Any state other than empty or content shows the skeleton and hides the empty
                    // view; only ErrorState also marks the page ready.
                    xrayReporter.show()
                    searchDataBind.emptyAndErrorView.setVisible(false)
                    if (state is ListState.ErrorState) {
                        PerfTracker.markReadyOnDraw(getPageName3()!!, rootView)
                    }
                }
            }
        }

        viewModel.searchState.observe(viewLifecycleOwner) { state ->
            when (state) {
                // An empty search result uses the base fragment's empty view built in
                // createEmptyView, not the main list's empty state.
                ListState.EmptyState -> {
                    showEmpty()
                }

                is ListState.ContentState -> {
                    // initSearchResult is called before the items are set so that the base
                    // fragment has switched to its result view when the data arrives.
                    initSearchResult()
                    searchAdapter.run {
                        setItems(state.data, true)
                        setFooterData(state.footerData)
                    }
                }

                else -> Unit
            }
        }

        viewModel.selectedRecords.observe(viewLifecycleOwner) { selected ->
            val maxSize = selected.sumOf { it.fileInfo?.size ?: 0L }
            bottomView.updateStatus(pageType, maxSize, remainSize, selected.size)
            // The bottom bar is shown only while at least one file is selected.
            setExtraViewVisible(selected.isNotEmpty())

            // Only GROUP_FILE pages limit the size: with remainSize 100, a total of 150 or a total
            // of 0 disables the button and turns the third text red, while 60 keeps it enabled.
            val isSendAble = if (pageType != IMFilePageType.GROUP_FILE) true
            else maxSize in 1..remainSize
            bottomView.binding.firstText.isEnabled = isSendAble
            ThemeManager2.getInstance().setTextColor(
                bottomView.binding.thirdText,
                if (isSendAble) R.color.bee_Black33 else R.color.bee_New_Red
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (hasResultRequest) {
            // Unregisters the pending callback when the view goes away, so a request key whose
            // page was closed without uploading does not stay registered.
            PendingFileCallbacks.remove(resultRequest)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        binding3.titleText.text = "选择文件"
        binding3.searchInput.hint = "搜索文件名/上传者"
        // Falls back to an empty id for the search-entry report when the argument is absent.
        val chatId = arguments?.getString("KEY_CHAT_ID") ?: ""
        getSearchViewModel().searchActiveData.observe(viewLifecycleOwner) {
            if (it == true) {
                GalaxyReporter.reportEntranceWithId("群文件_聊天文件搜索", chatId)
            }
        }

        // The page's own recycler shows the main list; the search adapter is handed to the base
        // class separately through createAdapter.
        searchDataBind.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
            addItemDecoration(createDecoration(activity ?: Core.context()))
        }
        // The footer callbacks are bound before the first load, so a LOADING footer in the first
        // page can already trigger paging; later pages pass refresh as false.
        bindFooterLoading(listAdapter) { viewModel.loadListPage(false) }
        bindFooterLoading(searchAdapter) { viewModel.searchRecords(getSearchKeyword(), false) }
        viewModel.loadListPage(true)
        // Observers are registered after the load is requested, and the LiveData delivers its
        // latest value on registration, so the first state is not lost.
        observeViewModel()
    }

    override fun getLayoutId2(): Int {
        return R.layout.im_file_page_layout
    }

    override fun getPageName3(): String? {
        return PerfTracker.buildInstanceKey("im.file", this)
    }

    override fun createExtraView(): View? {
        return bottomView
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        return StateViewController(viewStubInRoot, R.drawable.news_base_empty_img, R.string.search_im_file_empty_title, 0, null)
    }

    override fun createAdapter(): RecyclerView.Adapter<*>? {
        // Supplies the search adapter to the base search fragment for its result list.
        return searchAdapter
    }

    override fun onSearchCleared() {
        // 无需处理
    }

    override fun onSearch(key: String?) {
        // An empty or null keyword swaps the results for the suggestion view instead of searching.
        if (TextUtils.isEmpty(key)) {
            // 不展示搜索结果，将搜索结果替换成搜索推荐页面
            showSuggestionView()
        } else if (key != null) {
            val searchKey = key.emptyToNull() ?: return
            // refresh true restarts the search from the first page, while footer paging repeats
            // the search with getSearchKeyword and refresh false.
            viewModel.searchRecords(searchKey, refresh = true)
        }
    }
}
