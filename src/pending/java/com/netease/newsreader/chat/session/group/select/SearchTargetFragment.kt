/*
 * Shows a searchable member list in a bottom panel and works in one of three modes: remove
 * members, add members, or pick a single member. show() caches the members in the TargetSelection
 * singleton, and the fragment then reads its mode from the arguments and loads the list on an IO
 * coroutine. List clicks, mention-popup picks and chip removals in SearchInputView all end up
 * updating the chips, the adapter's checked flags, TargetSelection and the confirm button
 * together. Results go back through SelectCallback, and onDestroy clears the popups, the coroutine
 * scope and the shared selection.
 */
package com.netease.newsreader.chat.session.group.select

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import bottompanel.BottomPanelHelper
import bottompanel.BottomPanelListener
import com.netease.cm.core.Core
import app.R
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.search.SearchHelper
import com.netease.newsreader.chat.search.SearchListPopup
import com.netease.newsreader.chat.search.SearchPopupWindow
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.chat.search.view.SearchInputView
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.manager.GroupChatManagerVM
import com.netease.newsreader.chat.session.group.select.target.TargetSelection
import com.netease.newsreader.chat.session.group.select.target.bean.TargetUserInfo
import theme.ThemeManager as Common
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.xray.XRay
import databinding.SearchTargetBinding
import decoration.DividerDecoration
import mention.MentionPopup
import targetlist.TargetAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import recycler.ItemConfigs
import recycler.OnItemActionListener
import screen.ScreenUtils
import theme.ThemeManager as ThemeSettingsHelper

/**
 * Desc: 搜索, 用于删除/选择群成员
 */
class SearchTargetFragment : BaseVDBFragment<SearchTargetBinding>(), BottomPanelListener, SearchHelper.Listener,
    ViewTreeObserver.OnGlobalLayoutListener, OnItemActionListener<ISearchData> {
    /**
     * Entry point for opening the search panel; the caller's fragment manager hosts it.
     */
    companion object {

        /**
         * Returns without showing anything when groupId is empty, or when addMode is requested
         * with no members. The modes choose the container: single-select (neither delete nor add)
         * goes through BottomPanelHelper, while delete and add use a draggable, expanded
         * FragmentPagePanel that adjusts for the keyboard.
         */
        fun show(
            childFragmentManager: FragmentManager,
            groupId: String,
            chatMembers: List<ChatMember>,
            title: String,
            limitCount: Int = Int.MAX_VALUE,
            ensureMode: Boolean = false,
            deleteMode: Boolean = false,
            addMode: Boolean = false,
            callback: SelectCallback?
        ) {
            if (TextUtils.isEmpty(groupId)) {
                return
            }
            // addMode 时成员列表不能为空
            if (addMode && chatMembers.isEmpty()) {
                return
            }
            // The keys written here are exactly the ones readArguments looks up, with matching
            // defaults.
            val bundle = Bundle()
            bundle.putString("group_id", groupId)
            bundle.putString("panel_title", title)
            bundle.putInt("limit_count", limitCount)
            bundle.putBoolean("is_ensure", ensureMode)
            bundle.putBoolean("is_delete", deleteMode)
            bundle.putBoolean("is_add", addMode)
            // 缓存成员列表到单例
            TargetSelection.setMembers(chatMembers)
            val context = Core.context()
            val fragmentArgs = Bundle()
            val instance = FragmentFactory.loadFragmentClass(
                context.classLoader, SearchTargetFragment::class.java.name
            ).getConstructor().newInstance()
            // fragmentArgs stays empty; the real keys travel in bundle, which is handed to the
            // panel helper or the builder below.
            fragmentArgs.classLoader = instance.javaClass.classLoader
            instance.arguments = fragmentArgs
            val fragment = instance as SearchTargetFragment
            // The callback is set directly on the instance, not through the bundle, so it is not
            // among the arguments.
            fragment.setSelectCallback(callback)
            if (!deleteMode && !addMode) {
                BottomPanelHelper.showFragment(childFragmentManager, fragment, bundle, false)
            } else {
                FragmentPagePanel.Builder(fragment)
                    .setDraggable(true)
                    .setArguments(bundle)
                    .setCancelable(false)
                    .setKeyboardAdjust(true)
                    .setTopOffset(
                        Core.context().resources
                            .getDimensionPixelOffset(R.dimen.biz_im_group_chat_config_dialog_top_offset)
                    )
                    .setDismissOnOutside(true)
                    .setExpanded(true)
                    .show(childFragmentManager)
            }
        }
    }

    /**
     * Gets the picked target in single-select mode, null after a successful removal, and onFailure
     * when removal fails.
     */
    private var callback: SelectCallback? = null
    /**
     * Set only through onAttachPanel; every dismiss call is null-safe, so it is a no-op when no
     * panel has been attached.
     */
    private var panel: FragmentPagePanel? = null
    private var searchPopup: SearchListPopup? = null
    private var mentionPopup: MentionPopup? = null
    /**
     * ensureMode, when set, makes single-select show a confirmation dialog if another member
     * shares the picked nickname.
     */
    private var ensureMode = false
    private var deleteMode = false // 移除模式
    private var addMode = false // 新增成员模式
    private lateinit var adapter: TargetAdapter
    /**
     * Passed to the search input through bindSelected; both button updaters derive their enabled
     * state and "(n)" counter from its size.
     */
    private var selectedList = mutableListOf<ISearchData>()

    private var groupId: String = ""
    private var limitCount = Int.MAX_VALUE
    private var title: String = ""
    /**
     * Runs member loading and the delete request off the main thread; onDestroy cancels it, so a
     * late load never reaches a destroyed view.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_target
    }

    /**
     * In delete and add modes the item's checked flag is read, not set here, and decides whether
     * the chip is added or removed. In add mode a check is ignored when the selection is already
     * full, already contains the user, or the user has no encPassport.
     */
    override fun onItemClick(position: Int, item: ISearchData) {
        if (deleteMode) {
            val targetUserInfo = item as TargetUserInfo
            if (targetUserInfo.checked) {
                dataBind.searchInputView.addTarget(targetUserInfo)
            } else {
                dataBind.searchInputView.removeTarget(item)
            }
            updateRemoveButton()
        } else if (addMode) {
            val targetUserInfo = item as TargetUserInfo
            if (targetUserInfo.checked) {
                if (!TargetSelection.isFull()) { // 未选满
                    if (!TargetSelection.isSelected(targetUserInfo) && targetUserInfo.userInfo?.encPassport?.isNotEmpty() == true) { // 不在选中列表中
                        dataBind.searchInputView.addTarget(targetUserInfo)
                        TargetSelection.select(targetUserInfo.userInfo?.encPassport!!, targetUserInfo)
                        updateAddButton()
                        // When this pick fills the limit, every row is refreshed so the rows that
                        // are still unchecked can change state, not just the clicked one.
                        if (TargetSelection.isFull()) {
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            } else {
                dataBind.searchInputView.removeTarget(item)
                updateAddButton()
                // TargetSelection 和 Adapter 数据双重操作
                if (TargetSelection.isFull()) { // 点击之前是选满状态，对比TargetSelection列表，清除未选中样式
                    // An empty passport is passed when userInfo is missing, so unselect still
                    // runs.
                    TargetSelection.unselect(targetUserInfo.userInfo?.encPassport ?: "")
                    adapter.notifyDataSetChanged()
                } else {
                    TargetSelection.unselect(targetUserInfo.userInfo?.encPassport ?: "")
                }
            }
        } else {
            // In single-select mode a list tap goes through the same path as a popup pick, with
            // fromInput false so the search UI is left alone.
            handleItemClick(item as TargetUserInfo, false)
        }
    }

    /**
     * Called by the mention popup; fromInput true makes the handlers close the search UI first.
     */
    override fun onItemSelected(item: ISearchData, s: String?) {
        handleItemClick(item, true)
    }

    /**
     * Dragging the panel repositions both popups and drops the keyboard so the input does not
     * float over a moving sheet.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float, isOpening: Boolean) {
        searchPopup?.onHostSlide()
        mentionPopup?.onHostSlide()
        dataBind.searchInputView.hideKeyboard()
    }

    override fun onStateChanged(bottomSheet: View, newState: Int, isOpening: Boolean) {
        // do nothing
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSettingsHelper, rootView: View?) {
        super.onApplyTheme(themeSettingsHelper, rootView)
        Common.getInstance()
            .setViewBackgroundDrawable(dataBind.container, R.drawable.biz_select_dialog_bg)
        Common.getInstance()
            .setImageDrawable(dataBind.closeButton, R.drawable.base_actionbar_close)
        Common.getInstance()
            .setTextColor(dataBind.titleView, R.color.milk_black33)
        Common.getInstance()
            .setTextColor(dataBind.cancelButton, R.color.milk_black33)
        Common.getInstance()
            .setViewBackgroundDrawable(dataBind.confirmButton, R.drawable.base_common_button_bg)
        dataBind.searchInputView.refreshTheme()
        dataBind.emptyView.refreshTheme()
    }

    override fun onAttachPanel(panel: FragmentPagePanel?) {
        this.panel = panel
    }

    /**
     * Teardown mirrors setup: the global-layout listener added in onViewCreated is removed, both
     * popups are released, and the search action is cleared. Then the coroutine scope is cancelled
     * and the shared TargetSelection is cleared so the next show() starts fresh.
     */
    override fun onDestroy() {
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        mentionPopup?.release()
        searchPopup?.release()
        dataBind.searchInputView.mSearchAction = null
        selectedList.clear()
        scope.cancel()
        TargetSelection.clear()
        super.onDestroy()
    }

    /**
     * Treats the keyboard as open when it hides more than a quarter of the screen. Example: screen
     * height 2000 and visible bottom 1200 give 800 > 500, so the cursor shows; a bottom of 2000
     * gives 0, so it hides.
     */
    override fun onGlobalLayout() {
        val sHeight = ScreenUtils.getScreenHeight(activity)
        val rect = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        dataBind.searchInputView.setCursorVisible(sHeight - rect.bottom > sHeight / 4)
    }

    /**
     * The order matters: the modes and title must be read before updateView and the recycler setup
     * branch on them, and the adapter is created last, after the search callbacks that later read
     * from it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TargetSelection.clear()
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        readArguments()
        updateView()
        initSearch()
        initRecyclerView()
    }

    /**
     * A missing key falls back to single-select with no limit and an empty title. The limit is
     * also pushed into TargetSelection, because isFull is checked there rather than in the input
     * view.
     */
    private fun readArguments() {
        arguments?.run {
            limitCount = getInt("limit_count", Int.MAX_VALUE)
            groupId = getString("group_id", "")
            title = getString("panel_title", "")
            ensureMode = getBoolean("is_ensure", false)
            deleteMode = getBoolean("is_delete", false)
            addMode = getBoolean("is_add", false)
        }
        TargetSelection.setLimitCount(limitCount)
    }

    private fun updateAddButton() {
        // Example: with limitCount 5, size 0 gives a disabled "添加", size 3 gives an enabled
        // "添加(3)", and size 6 gives "添加(6)" disabled.
        dataBind.confirmButton.isEnabled = selectedList.size in 1..limitCount
        dataBind.confirmButton.text = "添加${if (selectedList.size > 0) "(${selectedList.size})" else ""}"
    }

    private fun updateRemoveButton() {
        dataBind.confirmButton.isEnabled = selectedList.size > 0
        dataBind.confirmButton.text = "移除${if (selectedList.size > 0) "(${selectedList.size})" else ""}"
    }

    /**
     * Shared by list taps in single-select mode and by popup picks in every mode. In delete and
     * add modes it always closes the search UI first, then checks the matching adapter row. If the
     * item is not in the adapter's list it returns after adding the chip but before the row and
     * button are updated.
     */
    private fun handleItemClick(data: ISearchData, fromInput: Boolean) {
        if (deleteMode) {
            dataBind.searchInputView.exitSearch()
            searchPopup!!.dismiss()
            mentionPopup!!.clearResult()
            dataBind.searchInputView.addTarget(data as TargetUserInfo)
            val index = adapter.getItems().indexOf(data)
            if (index == -1) {
                return
            }
            (adapter.getItems()[index] as TargetUserInfo).checked = true
            adapter.notifyItemChanged(index)
            updateRemoveButton()
        } else if (addMode) {
            dataBind.searchInputView.exitSearch()
            searchPopup!!.dismiss()
            mentionPopup!!.clearResult()
            // When the limit is already reached, a pick only shows a toast and changes nothing.
            if (!TargetSelection.isFull()) { // 未选满
                val targetUserInfo = data as TargetUserInfo
                if (!TargetSelection.isSelected(targetUserInfo)) { // 不在选中列表中
                    if (targetUserInfo.userInfo?.encPassport?.isNotEmpty() == true) {
                        dataBind.searchInputView.addTarget(targetUserInfo)
                        TargetSelection.select(targetUserInfo.userInfo?.encPassport!!, targetUserInfo)
                        val index = adapter.getItems().indexOf(data)
                        if (index == -1) {
                            return
                        }
                        (adapter.getItems()[index] as TargetUserInfo).checked = true
                        updateAddButton()
                        if (TargetSelection.isFull()) {  // 恰好选满
                            adapter.notifyDataSetChanged() // 置灰未选中的
                        } else {
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
            } else {
                ToastUtils.showToast(Core.context(), "管理员已超限制人数")
            }
        } else {
            dataBind.searchInputView.hideKeyboard()
            // The dialog appears only in ensureMode when hasSameNick returns true; a false or null
            // result goes straight to selection.
            if (!ensureMode || TargetSelection.hasSameNick(data.nick!!) != true) {
                selectTarget(data as TargetUserInfo, fromInput)
            } else {
                (context as FragmentActivity).supportFragmentManager.apply {
                    val bottomDialog = BottomDialogSimple.Builder()
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认") {
                            // Confirming a same-nickname warning goes through the same
                            // selectTarget path as a direct pick.
                            confirmSelect(data, fromInput, it)
                        }
                        .setMessage("有相同昵称的⽤户，请仔细确认后再送出")
                    bottomDialog.show(this, "sameNickGiftTag")
                }
            }
        }
    }

    private fun confirmSelect(data: ISearchData, fromInput: Boolean, view: View) {
        selectTarget(data as TargetUserInfo, fromInput)
    }

    private fun onRemoveFailed(){
        callback?.onFailure()
        ToastUtils.showToast(Core.context(), "移除失败")
    }

    /**
     * Sends every selected member's encPassport in one request. The result callback stops the
     * button's loading state that onRemoveConfirm started, then branches to success or failure.
     */
    private fun deleteMembers(){
        val teamIds = ArrayList<String>(selectedList.size)
        selectedList.forEach{
            teamIds.add(it.encPassport!!)
        }
        GroupChatManagerVM.deleteMembers(scope, groupId, teamIds) { result ->
            dataBind.confirmButton.stopLoading()
            if (result) {
                onRemoveSuccess()
            } else {
                onRemoveFailed()
            }
        }
    }

    /**
     * The callback receives null because a removal has no single target to report, and the panel
     * closes only on success.
     */
    private fun onRemoveSuccess() {
        callback?.onResult(null)
        ToastUtils.showToast(Core.context(), "移除成功")
        panel?.dismiss()
    }

    /**
     * The reported item is the one cached in TargetSelection under the user's encPassport, looked
     * up with an empty key when userInfo is null, rather than the row object itself.
     */
    private fun selectTarget(targetUserInfo:  TargetUserInfo, fromInput: Boolean) {
        if (fromInput) {
            dataBind.searchInputView.exitSearch()
            searchPopup!!.dismiss()
            mentionPopup!!.clearResult()
        }
        callback?.onResult(TargetSelection.getTarget(targetUserInfo.userInfo?.encPassport ?: ""))
        panel?.dismiss()
    }

    fun setSelectCallback(callback: SelectCallback?) {
        this.callback = callback
    }

    /**
     * The fragment is the adapter's item listener, so row clicks reach onItemClick. XRay shows a
     * loading state until the IO coroutine switches back to the main thread to set the items and
     * turn loading off.
     */
    private fun initRecyclerView() {
        adapter = TargetAdapter(this, ItemConfigs.defaultConfig())
        dataBind.recyclerView.adapter = adapter
        dataBind.recyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        dataBind.recyclerView.addItemDecoration(DividerDecoration().apply { setOffset(true) })
        val xRay = XRay.bind(dataBind.recyclerView, getRequestManager()).build()
        xRay?.setLoading(true)// 开启Xray数据装载
        scope.launch {
            // Delete and add both request group 2 and differ only in the boolean flag;
            // single-select requests group 1.
            val memberList = when {
                deleteMode -> {
                    TargetSelection.getTargets(2, false)
                }
                addMode -> {
                    TargetSelection.getTargets(2, true)
                }
                else -> {
                    TargetSelection.getTargets(1, false)
                }
            }
            withContext(Dispatchers.Main){
                adapter.setItems(memberList)
                xRay?.setLoading(false)// 关闭Xray数据装载
            }
        }
    }

    /**
     * Builds two popups around the same input. The mention popup shows matches for typed text and
     * reports picks through onItemSelected, and the search popup handles the back, list and cancel
     * actions. The input view itself places no cap on chips, because the limit is enforced through
     * TargetSelection.
     */
    private fun initSearch() {
        val activity = requireActivity()
        val groupView = dataBind.root as ViewGroup
        mentionPopup =
            MentionPopup(activity, groupView, dataBind.searchInputView, this).apply {
                setActionListener(object : SearchPopupWindow.ListActionListener {
                    override fun onListClick() {
                        dataBind.searchInputView.hideKeyboard()
                    }
                })
                setOnItemSelectedListener(this@SearchTargetFragment)
            }

        searchPopup = SearchListPopup(activity, groupView, dataBind.searchInputView).apply {
            setActionListener(object : SearchPopupWindow.ActionListener {
                override fun onBackClick() {
                    this@SearchTargetFragment.searchPopup!!.dismiss()
                    // 点击“返回”按钮，关闭输入法
                    dataBind.searchInputView.hideKeyboard()
                }

                override fun onListClick() {
                    // 点击列表，关闭输入法
                    dataBind.searchInputView.hideKeyboard()
                }

                override fun onCancelClick() {
                    // 点击取消按钮，清空输入框内容，关闭输入法
                    dataBind.searchInputView.clearText(false)
                    dataBind.searchInputView.hideKeyboard()
                }
            })
        }

        dataBind.searchInputView.clearText(false).bindSelected(selectedList).setMaxSelect(Int.MAX_VALUE)
        dataBind.searchInputView.mSearchAction = object : SearchInputView.SearchAction {

                override fun onSearch(str: String) {
                    // Matches are searched only within the rows already loaded into the adapter,
                    // so nothing is found before the coroutine has set them.
                    mentionPopup!!.search(str, adapter.getItems())
                }

                override fun onInputClick() {
                    searchPopup!!.showPopup()
                }

                // Called when a chip is removed from the input; it unchecks the matching row so
                // the chips and the list stay in step. In add mode it also releases the slot in
                // TargetSelection.
                override fun onTargetRemoved(target: ISearchData) {
                    if (deleteMode) {
                        dataBind.searchInputView.removeTarget(target)
                        val index = adapter.getItems().indexOf(target)
                        if (index == -1) {
                            return
                        }
                        (adapter.getItems()[index] as TargetUserInfo).checked = false
                        adapter.notifyItemChanged(index)
                        updateRemoveButton()
                    } else if (addMode) { // TargetSelection 和 Adapter双处理
                        dataBind.searchInputView.removeTarget(target)
                        val index = adapter.getItems().indexOf(target)
                        if (index == -1) {
                            return
                        }
                        (adapter.getItems()[index] as TargetUserInfo).checked = false
                        updateAddButton()
                        // The full check runs before unselect, so it reflects the state before
                        // removal; if the selection was full, every row is refreshed so the rows
                        // that were held back become available again.
                        if (TargetSelection.isFull()) { // 点击之前是选满状态，对比TargetSelection列表，清除未选中样式
                            TargetSelection.unselect(target.encPassport!!)
                            adapter.notifyDataSetChanged()
                        } else {
                            TargetSelection.unselect(target.encPassport!!)
                            adapter.notifyItemChanged(index)
                        }
                    }
                }

                override fun onCancel() {
                    super.onCancel()
                    mentionPopup!!.clearResult()
                }

                override fun onInputEmpty() {
                    mentionPopup!!.clearResult()
                }
            }

    }

    /**
     * Single-select keeps only the close button, while delete and add swap it for cancel and
     * confirm. With selectedList still empty here, the delete branch starts the confirm button
     * disabled. The empty view is chosen from the cached member list, not from the adapter, which
     * is still loading at this point.
     */
    private fun updateView() {
        if (!deleteMode && !addMode) {
            dataBind.closeButton.setOnClickListener { view: View -> onCloseClick(view) }
        } else {
            dataBind.closeButton.setVisibility(View.GONE)
            dataBind.cancelButton.setVisibility(View.VISIBLE)
            dataBind.confirmButton.setVisibility(View.VISIBLE)
            dataBind.cancelButton.setOnClickListener { view: View -> onCancelClick(view) }
            val isEnable = if (deleteMode) {
                selectedList.size > 0
            } else {
                !isAdded || selectedList.size in 1..limitCount
            }
            dataBind.confirmButton.isEnabled = isEnable
            dataBind.confirmButton.setOnClickListener { view: View -> onConfirmClick(view) }
        }
        dataBind.titleView.setText(title)
        val memberList = TargetSelection.getMembers()

        if (memberList == null || memberList.isEmpty()) {
            dataBind.recyclerView.visibility = View.GONE
            dataBind.emptyView.visibility = View.VISIBLE
            dataBind.emptyView.updateState(R.drawable.news_base_empty_img, R.string.biz_im_chat_search_empty, 0, null)
        } else {
            dataBind.recyclerView.visibility = View.VISIBLE
            dataBind.emptyView.visibility = View.GONE
        }
    }

    private fun onCloseClick(view: View) {
        dataBind.searchInputView.hideKeyboard()
        panel?.dismiss()
    }

    private fun onCancelClick(view: View) {
        dataBind.searchInputView.hideKeyboard()
        panel?.dismiss()
    }

    /**
     * Delete asks for confirmation with up to three nicknames; for example, five selected members
     * give the first three names followed by "等5位". The else branch indexes the first three
     * entries, so it expects at least four; in delete mode the confirm button is disabled while
     * selectedList is empty.
     */
    private fun onConfirmClick(view: View) {
        if (deleteMode) {
            var message = when (selectedList.size) {
                1 -> {
                    "确定要移除群成员${selectedList[0].nick}?"
                }
                2 -> {
                    "确定要移除群成员${selectedList[0].nick}、${selectedList[1].nick}?"
                }
                3 -> {
                    "确定要移除群成员${selectedList[0].nick}、${selectedList[1].nick}、${selectedList[2].nick}?"
                }
                else -> {
                    "确定要移除${selectedList[0].nick}、${selectedList[1].nick}、${selectedList[2].nick}等${selectedList.size}位群成员?"
                }
            }
            val builder =
                BottomDialogSimple.Builder(context).setNegativeButton("取消") {
                    onCancelDialog(it)
                }.setPositiveButton("移除") {
                    onRemoveConfirm(it)
                }.setMessage(message)
            builder.show(activity?.supportFragmentManager, SearchTargetFragment::class.java.simpleName)
        } else if (addMode) {
            dataBind.confirmButton.startLoading()
            onAddConfirmed()
        }
    }

    private fun onCancelDialog(view: View) {
        /* do nothing */
    }

    /**
     * Loading starts here, and deleteMembers' result callback stops it.
     */
    private fun onRemoveConfirm(view: View) {
        dataBind.confirmButton.startLoading()
        deleteMembers()
    }

    private fun onAddConfirmed() {

    }

    /**
     * Implemented by the caller of show() and passed in through setSelectCallback.
     */
    interface SelectCallback {
        fun onResult(item: ISearchData?)

        fun onFailure()
    }

}
