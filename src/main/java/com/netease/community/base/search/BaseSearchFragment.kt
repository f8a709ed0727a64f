/*
 * Runs a search screen that wraps a subclass layout in a shared search frame and moves between an
 * idle state, a suggestion state (input focused) and a result state. The fragment-scoped
 * SearchViewModel2 holds the active flag. Focusing the input sets the flag to true, and
 * cancelSearch sets it back to false. An observer animates the bottom container's top margin each
 * time the flag changes. While search is active, each trimmed text edit goes to the view model and
 * to onSearch. Subclasses plug in the adapter, empty view and extra view through open factory
 * methods.
 */
package com.netease.community.base.search

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.FragmentIntentHelper
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.utils.ConfigUtils
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import app.databinding.SearchFragmentBinding
import app.ui.keyboard.ImeAnimationListener
import app.ui.keyboard.PopupKeyboardWatcher
import app.ui.keyboard.SoftKeyboardWatcher
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.setValueSafely
import app.touch.ViewUtils

abstract class BaseSearchFragment<SearchDB : ViewDataBinding> : BaseVDBFragment<SearchFragmentBinding>() {
    private var emptyView: StateViewController? = null
    /**
     * Inflated in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchDataBind: SearchDB
    private var extraView: View? = null
    /**
     * Called only while search is active, with trimmed text that may be empty.
     */
    abstract fun onSearch(key: String?)
    /**
     * Runs last in cancelSearch, after the result list, divider and empty view are hidden.
     */
    abstract fun onSearchCleared()
    private var adapter: RecyclerView.Adapter<*>? = null

    /**
     * Scoped to this fragment, so each search screen gets its own active flag and keyword.
     */
    private val viewModel by viewModels<SearchViewModel2>()
    fun getSearchViewModel() = viewModel

    private fun setupListeners() {
        binding.setSearchParams(getSearchViewModel())

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            private var changeStart: Int = 0
            private var changeCount: Int = 0

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeStart = start
                changeCount = count
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Trims the text, so "  cat " becomes "cat".
                val s: String = s.toString().trim()
                // Stops repeat work when only whitespace changes: typing a trailing space after
                // "cat" still gives "cat" and returns here. An empty value is never skipped, so
                // clearing the field always reaches onSearch("").
                if (TextUtils.equals(keyword, s) && s.isNotEmpty()) {
                    return
                }
                keyword = s

                if (TextUtils.isEmpty(keyword)) {
                    ViewUtils.setGone(binding.closeImage)
                } else {
                    ViewUtils.show(binding.closeImage)
                }

                if (getSearchViewModel().searchActiveData.value == true) {
                    viewModel.setKeyword(keyword)
                    onSearch(keyword)
                }

            }
        })
        binding.searchInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Acts only on the switch from inactive to active; refocusing during a search does
                // not reset to suggestions.
                if (getSearchViewModel().searchActiveData.value == false) {
                    getSearchViewModel().searchActiveData.setValueSafely(true)
                    showSuggestionView()
                }
            }

        }
        binding.closeImage.setOnClickListener {
            binding.searchInput.setText("")
            // Clearing keeps the search active and reopens the keyboard; the watcher then hides
            // closeImage because the text is empty.
            KeyBoardUtils.showSoftInput(binding.searchInput)
        }
        binding.titleText.setOnClickListener {
            cancelSearch()
        }

        binding.divider.setOnClickListener {
            cancelSearch()
        }
        // Shift the bottom container by the height of leftContainer when search becomes active or inactive
        getSearchViewModel().searchActiveData.observe(viewLifecycleOwner) {
            val fromY: Int
            val toY: Int
            // With a leftContainer height of 120, activating moves the top margin from 0 to -120,
            // which slides the bottom container up over leftContainer; deactivating reverses it.
            if (it) {
                fromY = 0
                toY = -binding.leftContainer.height
            } else {
                fromY = -binding.leftContainer.height
                toY = 0
            }

            binding.bottomContainer.animate()
                .setUpdateListener { valueAnimator ->
                    val fraction = valueAnimator.animatedValue as Float
                    val params = binding.bottomContainer.layoutParams as ViewGroup.MarginLayoutParams
                    // No view property is animated, so the animator is used only as a 0–1 clock;
                    // at a fraction of 0.5 the margin is -60 in the example above.
                    params.topMargin = (fromY + (toY - fromY) * fraction).toInt()
                    binding.bottomContainer.requestLayout()
                }.start()
        }

        initResultList()
    }

    fun initResultList() {
        val createdAdapter = createAdapter()

        // With a null adapter the list gets no layout manager, and initSearchResult keeps it
        // hidden.
        if (createdAdapter != null) {
            binding.resultList.layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = createdAdapter
            binding.resultList.adapter = adapter
        }
    }

    private fun initEmptyView() {
        emptyView = createEmptyView(binding.stubHolder.viewStub)
    }

    private fun attachExtraView() {
        extraView = createExtraView()

        // Adds the view only if it has no parent, because addView throws for a view that is
        // already attached; it starts hidden until setExtraViewVisible shows it.
        if (extraView != null && extraView!!.parent == null) {
            binding.rootContainer.addView(extraView)
            extraView?.let { it.hide() }
        }
    }

    open fun createExtraView(): View? {
        return null
    }


    override fun onViewReady(view: View) {
        super.onViewReady(view)
        binding.avatarImage.setOnClickListener {
            hideKeyboardAndGoBack()
        }

        setupListeners()
        initEmptyView()
        attachExtraView()
        // Keep the root container above the soft keyboard
        if (!ConfigUtils.supportsImeAnimation()) {
            // The window stops resizing for the keyboard, so the root container is moved by hand
            // instead.
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            val watcher = PopupKeyboardWatcher(requireActivity())
            watcher.setCallback(object : SoftKeyboardWatcher.KeyboardCallback {
                override fun onKeyboardShow(keyboardHeight: Int) {
                    if (binding.rootContainer.focusedChild != null || imeVisible) {
                        // Lifts the root by the full keyboard height, for example 800 px gives
                        // translationY -800.
                        binding.rootContainer.animate().translationY(-keyboardHeight.toFloat())
                    }

                }

                override fun onKeyboardHide() {
                    binding.rootContainer.animate().translationY(0F)
                }
            })
            watcher.createPopup()
        } else {
            SoftKeyboardWatcher(getActivity()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                .setInsetsListener(object : ImeAnimationListener {
                    override fun onStart(imeVisiable: Boolean, moveDistance: Int) {
                    }

                    override fun onEnd(imeVisiable: Boolean) {
                        if (imeVisiable) {
                            // Marks the keyboard as ours only when the focus is inside
                            // rootContainer when it opens; hiding always clears the mark.
                            if (binding.rootContainer.focusedChild != null) imeVisible = true
                        } else {
                            imeVisible = false
                        }

                    }

                    override fun onProgress(imeVisiable: Boolean, nowX: Int, nowY: Int) {
                        if (binding.rootContainer.focusedChild != null || imeVisible) {
                            // Follows the IME inset frame by frame, so the root moves in step with
                            // the keyboard animation.
                            binding.rootContainer.translationY = nowY.toFloat()
                        }
                    }

                })
        }
    }

    fun showSuggestionView() {
        ViewUtils.setVisible(binding.divider, true)
        ViewUtils.setGone(binding.resultList)
        emptyView?.let {
            it.setVisible(false)
        }
    }

    fun setExtraViewVisible(visible: Boolean) {
        ViewUtils.setVisible(extraView, visible)
    }

    fun setSoftInputMode(mode: Int) {
        val activity: Activity? = this.getActivity()
        val windowLayoutParams =
            activity?.let { if (it.window == null) null else it.window.attributes }
        // Writes the attributes back only when the mode differs, because reassigning
        // window.attributes is what applies the new mode.
        if (windowLayoutParams.let { it == null || it.softInputMode != mode }) {
            windowLayoutParams?.softInputMode = mode
            this.getActivity()?.window?.attributes = windowLayoutParams
        }
    }

    var imeVisible = false

    /**
     * The text is cleared while the flag is still true, so onSearch("") runs before the flag flips
     * and before onSearchCleared.
     */
    fun cancelSearch() {
        KeyBoardUtils.hideSoftInput(binding.searchInput)
        binding.searchInput.setText("")
        binding.searchInput.clearFocus()
        getSearchViewModel().searchActiveData.setValueSafely(false)

        ViewUtils.setVisible(binding.divider, false)
        ViewUtils.setVisible(binding.resultList, false)
        emptyView?.setVisible(false)
        onSearchCleared()
    }

    /**
     * Default empty state inflated from binding.stubHolder's stub; subclasses override it to
     * change the image or title.
     */
    protected open fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        return StateViewController(
            viewStubInRoot, DrawableIds.news_base_empty_img,
            ResourceIds.news_user_empty_title, 0, null
        )
    }


    @LayoutRes
    abstract fun getLayoutId2(): Int

    private var keyword = ""
    fun getSearchKeyword(): String {
        // Both branches return the last trimmed text recorded by the watcher.
        return if (getSearchViewModel().searchActiveData.value == true) keyword else keyword
    }

    open fun createAdapter(): RecyclerView.Adapter<*>? {
        return null
    }

    /**
     * Switches to the result state: hides the divider and empty view, and shows the list only if
     * an adapter exists.
     */
    fun initSearchResult() {
        emptyView?.let {
            it.setVisible(false)
        }
        ViewUtils.setVisible(binding.divider, false)
        binding.resultList.setVisible(adapter != null)
        // Hides the keyboard on any drag or finger lift over the touch layout; returning false
        // lets the touch continue to its children.
        binding.touchLayout.setDispatchTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_MOVE || motionEvent.action == MotionEvent.ACTION_UP) {
                PublishHelper.hideKeyboard(getActivity())
            }
            false
        }
    }

    fun showEmpty(emptyText: String? = null) {
        // A null or empty text keeps the empty view's current title.
        if (!TextUtils.isEmpty(emptyText)) {
            emptyView?.setTitleAndButton(emptyText, 0, 0);
        }

        emptyView?.let {
            it.setVisible(true)
        }
        ViewUtils.setVisible(binding.divider, false)
    }

    private fun hideKeyboardAndGoBack() {
        PublishHelper.hideKeyboard(getActivity())
        sendEvent(1)
    }

    override fun onBackPressed(): Boolean {
        // Back first leaves an active search and consumes the press; only an idle screen passes it
        // on.
        if (getSearchViewModel().searchActiveData.value == true) {
            cancelSearch()
            return true
        }
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the status bar type is applied before the base setup.
        FragmentIntentHelper.applyStatusBarType4(getActivity()?.intent)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId3() = LayoutRes2.base_search_fragment_layout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View? = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the subclass layout straight into emptyContainer, which needs binding to exist
        // after super.onCreateView.
        searchDataBind = DataBindingUtil.inflate(inflater, getLayoutId2(), binding.emptyContainer, true)
        // Lets LiveData expressions in the subclass layout observe this fragment's lifecycle.
        searchDataBind.lifecycleOwner = this
        return v
    }
}
