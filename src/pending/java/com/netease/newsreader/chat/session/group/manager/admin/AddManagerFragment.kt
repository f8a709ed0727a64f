/*
 * Lets a user pick group members in a bottom panel and promote them to group admins. The companion
 * works out how many admin slots remain, seeds the shared TargetSelectionStore with the members
 * and shows the fragment. Once its view exists, the fragment reads the limit, wires the search
 * input and popups, and loads the list on a coroutine. Row taps and search picks both update the
 * search input's target chips, the store and the adapter rows. Submit sends the chosen passports
 * to GroupChatManagerVM and reports the outcome to an optional ResultListener.
 */
package com.netease.newsreader.chat.session.group.manager.admin

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.extension
import androidx.recyclerview.widget.LinearLayoutManager
import bottompanel.BottomPanelHelper
import bottompanel.BottomPanelListener
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import app.R
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.search.SearchInputPopupController
import com.netease.newsreader.chat.search.SearchPopupWindow
import com.netease.newsreader.chat.search.SearchResultWindow
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.chat.search.view.SearchInputView
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.chat.GroupChatMsgVM
import com.netease.newsreader.chat.session.group.manager.GroupChatManagerVM
import com.netease.newsreader.chat.session.group.select.target.TargetSelectionStore
import com.netease.newsreader.chat.session.group.select.target.bean.TargetUserInfo
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.xray.XRay
import databinding.FragmentAddManagerBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import screen.ScreenUtils
import searchpopup.TargetSearchPopupController
import targetadapter.TargetAdapter
import targetdecoration.TargetItemDecoration
import targetlist.TargetListStyle
import targetlist.TargetSelectionListener
import theme.ThemeManager as ThemeSettingsHelper

class AddManagerFragment : BaseVDBFragment<FragmentAddManagerBinding>(), BottomPanelListener,
    SearchInputPopupController.Listener, ViewTreeObserver.OnGlobalLayoutListener,
    TargetSelectionListener<ISearchData> {


    companion object {
        private const val ARG_GROUP_ID = "arg_group_id"
        private const val GROUP_ID = "group_id"
        private const val KEY_ARG_LIMIT_COUNT = "limit_count"
        fun showFromFragment(fragment: Fragment) {
            // The group id comes from the calling fragment's arguments, under a different key from
            // the one this fragment reads; without it, the method returns silently.
            val groupId = fragment.arguments?.getString(ARG_GROUP_ID) ?: run { return }
            val groupMsgVm = GroupChatMsgVM.get(groupId)
            val homeData = groupMsgVm?.homeData?.value?.homeBean ?: run { return }
            val members: List<ChatMember> = homeData.memberList ?: arrayListOf()
            if (members.isEmpty()) {
                ToastUtils.show(fragment.requireContext(), "请先添加群成员")
                return
            }
            // Counts the members whose permission type equals the ADMIN value, treating a missing
            // list as zero admins.
            val adminCount = homeData.memberList?.filter {
                it.permissionType == ChatMemberPermissionType.ADMIN.value
            }?.size ?: 0
            // Without a group-level adminLimit, the limit equals the current count, so no slots
            // remain; for example, a limit of 5 with 3 admins passes a remaining count of 2.
            val adminLimit = homeData.groupInfo?.adminLimit ?: adminCount
            openManagerPanel(fragment, groupId, members, adminLimit - adminCount, null)
        }

        fun openManagerPanel(
            fromFragment: Fragment,
            groupId: String,
            groupMembers: List<ChatMember>,
            remaining: Int,
            listener: ResultListener?
        ) {
            // A blank group id or an empty member list stops here before the store is touched.
            if (TextUtils.isEmpty(groupId) || groupMembers.isEmpty()) return
            val bundle = Bundle()
            bundle.putString(GROUP_ID, groupId)
            bundle.putInt(KEY_ARG_LIMIT_COUNT, remaining)
            TargetSelectionStore.setSource(groupMembers)

            // Instantiate through FragmentFactory with an empty argument bundle
            val context = Core.context()
            // The fragment is created by loading its class by name and calling its no-argument
            // constructor reflectively; the bundle carrying the group id and limit is handed to
            // BottomPanelHelper.show, not set on the instance.
            val fragment = FragmentFactory.loadFragmentClass(context.classLoader, AddManagerFragment::class.java.name)
                .getConstructor().newInstance()
            fragment.arguments = Bundle().apply { classLoader = fragment.javaClass.classLoader }
            val addManagerFragment = fragment as AddManagerFragment
            addManagerFragment.setResultListener(listener)

            BottomPanelHelper.show(
                fromFragment.parentFragmentManager, addManagerFragment, false, bundle, listener = { dialog ->
                    fromFragment.view?.postDelayed({
                        fromFragment.view?.run { KeyBoardUtils.hideSoftInput(this) }
                    }, 50)
                }
            )
        }
    }

    private var groupId: String = ""
    private var pagePanel: FragmentPagePanel? = null
    private var listener: ResultListener? = null
    private var limitCount: Int = 0
    private var searchPopupWindow: SearchResultWindow? = null
    private var searchInputPopup: SearchInputPopupController? = null
    /**
     * Assigned in initRecyclerView, so the search and check callbacks that read it must not run
     * before onViewCreated.
     */
    private lateinit var mAdapter: TargetAdapter
    /**
     * This list is also passed to the search input view as its targets; the submit button's state
     * and label are computed from its size.
     */
    private var selectedItems = mutableListOf<ISearchData>()
    /**
     * Lives on the IO dispatcher and is cancelled in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_manager
    }

    override fun applyTheme(themeSettingsHelper: ThemeSettingsHelper, view: View?) {
        super.applyTheme(themeSettingsHelper, view)
        themeSettingsHelper.setTextColor(dataBind.cancel, R.color.milk_black33)
        themeSettingsHelper.setTextColor(dataBind.title, R.color.milk_black33)
        themeSettingsHelper.setViewBackgroundDrawable(dataBind.submit, R.drawable.base_common_button_bg)
        dataBind.submit.setTextColor(R.color.base_common_button_text_color_black)
        dataBind.submit.setLoadingLottie("lottie/loading_black33.json")
        dataBind.searchInputView.refreshTheme()
    }

    override fun setPagePanel(panel: FragmentPagePanel?) {
        pagePanel = panel
    }

    override fun onSheetSlide(bottomSheet: View, slideOffset: Float, keyboardShown: Boolean) {

    }

    override fun onSheetStateChanged(bottomSheet: View, newState: Int, keyboardShown: Boolean) {
        // 1: the sheet is being dragged
        if (newState == 1) {
            // While the sheet is being dragged, any open result popup is dismissed and the input
            // popup is closed through the input view.
            if (searchPopupWindow?.isShowing == true) {
                searchPopupWindow!!.dismiss()
            }
            if (searchInputPopup?.isShowing == true) {
                dataBind.searchInputView.hideInput()
            }
        }
    }

    override fun onDestroy() {
        // Teardown detaches the layout listener and releases both popups. It drops the search
        // action that captures this fragment, cancels the coroutine scope and clears the shared
        // store.
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        searchInputPopup?.release()
        searchPopupWindow?.release()
        dataBind.searchInputView.mSearchAction = null
        selectedItems.clear()
        scope.cancel()
        TargetSelectionStore.clear()
        super.onDestroy()
    }

    override fun onGlobalLayout() {
        val screenH = ScreenUtils.getScreenHeight(activity)
        val rect = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        // The keyboard counts as shown when the window area hidden below the visible frame exceeds
        // a quarter of the screen; for example, a 2400 px screen with a frame bottom of 1500 hides
        // 900 px, which is over 600, so the cursor is made visible.
        dataBind.searchInputView.setCursorVisible(screenH - rect.bottom > screenH / 4)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        // readArguments has to run before initActions, because the initial submit state reads
        // limitCount, and before any selection, because it sets the store limit.
        readArguments()
        initActions()
        initSearch()
        initRecyclerView()
        TargetSelectionStore.clear()
    }

    override fun onItemChecked(position: Int, item: ISearchData) {
        // Only TargetUserInfo items that have an encPassport take part in selection.
        if (item.encPassport == null || item !is TargetUserInfo) return
        if (item.checked) {
            // A check is ignored when the limit is already reached or the item is already stored.
            if (TargetSelectionStore.isLimitReached() || TargetSelectionStore.contains(item)) return
            dataBind.searchInputView.addTarget(item)
            TargetSelectionStore.add(item.encPassport!!, item)
            updateSubmitButton()
            if (TargetSelectionStore.isLimitReached()) {
                // Every row is rebound, not just the tapped one, once the selection reaches the
                // limit.
                mAdapter.notifyDataSetChanged()
            }
        } else {
            dataBind.searchInputView.removeTarget(item)
            updateSubmitButton()
            // The limit test runs before removal, so a full rebind happens only when this uncheck
            // leaves a full selection.
            if (TargetSelectionStore.isLimitReached()) {
                TargetSelectionStore.remove(item.encPassport!!)
                mAdapter.notifyDataSetChanged()
            } else {
                TargetSelectionStore.remove(item.encPassport!!)
            }
        }
    }

    override fun onSearchItemSelected(item: ISearchData, keyword: String?) {
        dataBind.searchInputView.hideInput()
        searchPopupWindow!!.dismiss()
        // The popups are closed and reset before the limit check, so a rejected pick still clears
        // the search.
        searchInputPopup!!.reset()

        if (TargetSelectionStore.isLimitReached()) {
            ToastUtils.show(Core.context().applicationContext, "管理员已超限制人数")
            return
        }

        // The item is cast to TargetUserInfo without a type check.
        if (TargetSelectionStore.contains(item as TargetUserInfo)) return
        if (item.encPassport == null) return
        dataBind.searchInputView.addTarget(item)
        TargetSelectionStore.add(item.encPassport!!, item)
        val i = mAdapter.items.indexOf(item)
        // If the picked item is not in the list, it stays in the store and the chips, but no row
        // is marked.
        if (i == -1) return

        (mAdapter.items[i] as TargetUserInfo).checked = true
        updateSubmitButton()
        if (TargetSelectionStore.isLimitReached()) {
            mAdapter.notifyDataSetChanged()
        } else {
            // A single row is refreshed unless the limit was just reached, in which case the whole
            // list is rebound.
            mAdapter.notifyItemChanged(i)
        }
    }

    fun setResultListener(listener: ResultListener?) {
        this.listener = listener
    }

    private fun notifyAddFailure() {
        ToastUtils.show(context, "操作失败")
        listener?.onFailure()
    }

    /**
     * On success, the listener is told first, then a toast is shown and the panel is closed.
     */
    private fun notifyAddSuccess() {
        listener?.onSuccess()
        ToastUtils.show(Core.context().applicationContext, "添加管理员成功")
        pagePanel?.dismiss()
    }

    /**
     * If the group VM or its manager extension is missing, this returns without calling the
     * manager.
     */
    private fun addManagers() {
        val vm = GroupChatMsgVM.get(groupId) ?: run { return }
        val managerVM = vm.extension(GroupChatManagerVM::class.java) ?: run { return }
        // Selected items without an encPassport are dropped from the request.
        val ids = selectedItems.filter { it.encPassport != null }.map { it.encPassport!! }
        managerVM.addManagers(ids) {
            // The callback first stops the submit spinner started in onSubmitClick, then reports
            // success or failure.
            dataBind.submit.stopLoading()
            if (it) {
                notifyAddSuccess()
            } else {
                notifyAddFailure()
            }
        }
    }

    private fun initRecyclerView() {
        mAdapter = TargetAdapter(this, TargetListStyle.getNormalStyle())
        val recyclerView = dataBind.recycler
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        recyclerView.addItemDecoration(TargetItemDecoration())
        val xRay = XRay.with(dataBind.recycler, xRayHost()).item(
            XRay.listItem().type(XRay.ListItemType.NORMAL)
        ).build()

        // The XRay list placeholder is shown while the store is read on the IO scope; setItems is
        // posted to the RecyclerView so the adapter is updated on the main thread.
        scope.launch {
            xRay?.show(true)
            val r = TargetSelectionStore.getSelected(2, true)
            dataBind.recycler.post { mAdapter.setItems(r) }
            xRay?.show(false)
        }
    }

    private fun initSearch() {
        val inputPopup = TargetSearchPopupController(requireActivity(), dataBind.root as ViewGroup, dataBind.searchInputView, this)
        inputPopup.setListener(object : SearchPopupWindow.InputListener {
        })
        inputPopup.setPanelListener(this)
        searchInputPopup = inputPopup

        searchPopupWindow = SearchResultWindow(requireActivity(), dataBind.root as ViewGroup, dataBind.searchInputView)
        searchPopupWindow!!.setListener(object : SearchPopupWindow.ResultListener {
        })

        // Typed search is turned off on the input itself and its chip count is left unbounded; the
        // admin limit is enforced through TargetSelectionStore instead.
        dataBind.searchInputView
            .setSearchEnabled(false)
            .setTargets(selectedItems)
            .setMaxCount(Int.MAX_VALUE)
        dataBind.searchInputView.mSearchAction = object : SearchInputView.SearchAction() {
            override fun onSearch(word: String) {
                // Searching looks only through the items already in the adapter.
                searchInputPopup!!.search(word, mAdapter.items)
            }

            override fun onDismiss() {
                searchPopupWindow!!.hide()
            }

            // Removing a chip unchecks the matching row and follows the same rule as unchecking a
            // row: the limit is read before removal to choose between a full rebind and a
            // single-row refresh.
            override fun onTargetRemoved(target: ISearchData) {
                dataBind.searchInputView.removeTarget(target)
                val i = mAdapter.items.indexOf(target)
                if (i == -1 || target.encPassport == null) return

                (mAdapter.items[i] as TargetUserInfo).checked = false
                updateSubmitButton()
                if (TargetSelectionStore.isLimitReached()) {
                    TargetSelectionStore.remove(target.encPassport!!)
                    mAdapter.notifyDataSetChanged()
                } else {
                    TargetSelectionStore.remove(target.encPassport!!)
                    mAdapter.notifyItemChanged(i)
                }
            }

            // Focusing or clearing the input resets the search popup's state.
            override fun onInputFocused() {
                super.onInputFocused()
                searchInputPopup!!.reset()
            }

            override fun onInputCleared() {
                searchInputPopup!!.reset()
            }
        }
    }

    private fun initActions() {
        dataBind.cancel.setOnClickListener { onCancelClick(it) }
        // This is the same enable rule as in updateSubmitButton, applied before any selection.
        dataBind.submit.isEnabled = selectedItems.size in 1..limitCount
        dataBind.submit.setOnClickListener { onSubmitClick(it) }
    }

    private fun onCancelClick(view: View) {
        dataBind.searchInputView.dismissInput()
        pagePanel?.dismiss()
    }

    private fun onSubmitClick(view: View) {
        dataBind.submit.startLoading()
        addManagers()
    }

    /**
     * Missing arguments leave the limit at 0 and the group id empty.
     */
    private fun readArguments() {
        arguments?.apply {
            limitCount = getInt(KEY_ARG_LIMIT_COUNT, 0)
            groupId = getString(GROUP_ID, "")
        }
        TargetSelectionStore.setLimit(limitCount)
    }

    private fun updateSubmitButton() {
        // Submit is enabled only for 1 up to limitCount selections; with a limitCount of 2, three
        // picks disable it, and a limitCount of 0 or less disables it for any size. The label
        // gains a count such as "(2)" when anything is selected.
        dataBind.submit.isEnabled = selectedItems.size in 1..limitCount
        dataBind.submit.text = "添加" + if (selectedItems.size > 0) "(${selectedItems.size})" else ""
    }

    /**
     * Receives the outcome of addManagers; failures also show a toast and leave the panel open.
     */
    interface ResultListener {
        fun onSuccess()
        fun onFailure()
    }
}
