/*
 * Runs the panel page for choosing a user to mention, with a default list and a search list driven
 * by a text field. When the view is created it binds the view model, sets up the state views and
 * listeners, and loads the default list at once. Both lists report back through onUserSelected and
 * getSelectedUsers, which forward to the host's callback. Visibility is driven only through
 * SelectAtUserViewModel's LiveData flags. onPanelShow must supply the panel before focus
 * expansion, dismissal or back-to-panel navigation do anything.
 */
package com.netease.community.modules.publishnew.atuser

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.viewModels
import app.databinding.AtUserSearchBinding
import app.pager.PanelListener
import app.R
import app.theme.ThemeSetter
import app.touch.ViewUtils
import app.util.res.dpToPxRounded
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import theme.ThemeManager

class SelectAtUserFragment : BaseVDBFragment<AtUserSearchBinding>(), PanelListener,
    AtUserCallback {

    private val viewModel by viewModels<SelectAtUserViewModel>()

    /**
     * Host receiver for selections; while null, selections and getSelectedUsers go nowhere.
     */
    private var callback: AtUserCallback? = null

    /**
     * Passed to every load and search, so set it before the view is created if the first load
     * should use it.
     */
    private var showAll: Boolean = false

    /**
     * Last search key whose result came back; it starts empty, so theming skips the hint until a
     * search fails or finds nothing.
     */
    private var keyword: String? = ""

    private var pagePanel: FragmentPagePanel? = null

    override fun getLayoutId3(): Int {
        return R.layout.biz_select_at_user_layout
    }

    fun setCallback(callback: AtUserCallback?) {
        this.callback = callback
    }

    /**
     * Lets the lists, which receive this fragment, read the host's current selection.
     */
    override fun getSelectedUsers(): MutableList<String>? {
        return callback?.getSelectedUsers()
    }

    fun setShowAll(showAll: Boolean) {
        this.showAll = showAll
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, rootView: View?) {
        super.onApplyTheme(themeSettingsHelper, rootView)
        // The hint's keyword colour is resolved once when the hint is built, so rebuild it after a
        // theme change.
        if (!keyword.isNullOrEmpty()) updateEmptyHint()
    }

    private fun updateEmptyHint() {
        val text = "没有找到“$keyword”相关用户"
        val spanText = SpannableString(text)
        val span = ForegroundColorSpan(
            ThemeManager.getInstance()
                .resolveColorStateList(Core.context(), R.color.milk_black33).defaultColor
        )
        // 只给关键词着色
        spanText.setSpan(
            span, 5, "没有找到“$keyword”".length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding?.cancelText?.let {
            it.isSingleLine = true
            it.ellipsize = TextUtils.TruncateAt.MIDDLE
            it.setPadding(
                16.dpToPxRounded(), 76.8f.toPx().toInt(), 16.dpToPxRounded(), 0
            )
        }
        binding?.cancelText?.text = spanText
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.pagePanel = dialog
    }

    fun initView() {
        binding.setViewModel(viewModel)
        binding.emptyStateView.setState(
            R.drawable.news_base_empty_error_net_img,
            R.string.news_base_empty_error_net_title,
            R.string.news_base_empty_error_net_btn_text,
            object : StateViewController.StateClickAdapter() {
                override fun onButtonClick(view: View) {
                    loadUsers()
                }
            })
        binding.loadingStateView.setState(
            R.drawable.news_base_empty_img, R.string.news_base_empty_at_user, 0, null
        )
        bindListeners()
    }

    fun bindListeners() {
        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            private var lastStart = 0
            private var lastCount = 0
            private var lastText = ""
            // Compares trimmed text, so spaces alone never start a new search. Empty text is never
            // deduplicated, so clearing the field always reruns the empty search and resets the
            // searching flag.
            override fun afterTextChanged(s: Editable) {
                val currentText = s.toString().trim()
                if (TextUtils.equals(
                        lastText,
                        currentText
                    ) && lastText.isNotEmpty()
                ) return //文本未变化时不重复搜索
                lastText = currentText
                if (!TextUtils.isEmpty(lastText)) ViewUtils.show(binding.clearImage)
                else ViewUtils.setGone(binding.clearImage)
                searchUsers(lastText)
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                lastStart = start
                lastCount = count
            }
        })
        // Gaining focus expands the bottom sheet unless it is already expanded. Losing focus hides
        // the keyboard.
        binding.searchEdit.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus: Boolean ->
                if (hasFocus) {
                    if (pagePanel?.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) return@OnFocusChangeListener
                    pagePanel?.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    KeyBoardUtils.hideSoftInput(binding.searchEdit)
                }
            }
        binding.clearImage.setOnClickListener { v: View? ->
            binding.searchEdit.setText("")
        }
        binding.titleText.setOnClickListener { v: View? ->
            resetSearch()
            binding.searchEdit.setText("")
        }
        binding.avatarImage.setOnClickListener { v: View? ->
            resetSearch()
            pagePanel?.goBackOrDismiss()
        }
        // Returning false hides the keyboard without consuming the touch, so the list still
        // scrolls.
        binding.atUserList.setOnTouchListener { view, motionEvent ->
            KeyBoardUtils.hideSoftInput(binding.searchEdit)
            false
        }
        binding.searchList.setOnTouchListener { view, motionEvent ->
            KeyBoardUtils.hideSoftInput(binding.searchEdit)
            false
        }
        //默认加载一次
        loadUsers()
    }

    /**
     * Clears both search flags before emptying the field. The resulting text change still calls
     * searchUsers with an empty key, which leaves searching false.
     */
    private fun resetSearch() {
        KeyBoardUtils.hideSoftInput(binding.searchEdit)
        viewModel.searching.value = false
        viewModel.noResultVisible.value = false
        binding.searchEdit.setText("")
        binding.searchEdit.clearFocus()
    }

    /**
     * An empty key sets searching false. The result callback shows the no-result state when the
     * search failed or found nothing. It stores the key before building the hint, since the hint
     * reads keyword.
     */
    fun searchUsers(searchKey: String?) {
        viewModel.searching.value = !TextUtils.isEmpty(searchKey)
        viewModel.noResultVisible.value = false
        binding.searchList.search(
            searchKey, showAll, this
        ) { loaded, isEmpty ->
            viewModel.noResultVisible.value = isEmpty || !loaded
            keyword = searchKey
            if (isEmpty || !loaded) updateEmptyHint()
        }
    }

    /**
     * The initial list always uses an empty key. isEmpty is checked before load failure, so a
     * result that is both empty and failed shows the empty state, not the error state.
     */
    fun loadUsers() {
        showLoadingState()
        binding.atUserList.search("", showAll, this) { loaded, isEmpty ->
            if (loaded && !isEmpty) showListState()
            else if (isEmpty) showEmptyState()
            else showErrorState()
        }
    }

    /**
     * Each show*State method sets one flag true (none here except emptyVisible) and the rest
     * false, so only one state is visible.
     */
    fun showEmptyState() {
        viewModel.listVisible.value = false
        viewModel.emptyVisible.value = true
        viewModel.resultVisible.value = false
        viewModel.loadingVisible.value = false
        viewModel.noResultVisible.value = false
    }

    fun showErrorState() {
        viewModel.listVisible.value = false
        viewModel.emptyVisible.value = false
        viewModel.resultVisible.value = true
        viewModel.loadingVisible.value = false
        viewModel.noResultVisible.value = false
    }

    fun showListState() {
        viewModel.listVisible.value = true
        viewModel.emptyVisible.value = false
        viewModel.resultVisible.value = false
        viewModel.loadingVisible.value = false
        viewModel.noResultVisible.value = false
    }

    fun showLoadingState() {
        viewModel.listVisible.value = false
        viewModel.emptyVisible.value = false
        viewModel.resultVisible.value = false
        viewModel.loadingVisible.value = true
        viewModel.noResultVisible.value = false
    }

    /**
     * The search is reset only for a real user, but the host is told and the panel closed either
     * way, even for null.
     */
    override fun onUserSelected(user: GroupUserInfo?) {
        if (user != null) {
            resetSearch()
        }
        callback?.onUserSelected(user)
        pagePanel?.goBackOrDismiss()
    }

    /**
     * While a search is active, back clears the search and is consumed instead of leaving the
     * page.
     */
    override fun onBackPressed(): Boolean {
        if (viewModel.searching.value == true) {
            resetSearch()
            return true
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.searchList.clearOnScrollListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
