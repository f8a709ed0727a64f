/*
 * Runs a company search inside a bottom panel page. Each edit of the search field that changes the
 * trimmed text shows a loading animation and asks the provider for items. The reply, or an empty
 * list, goes to the search list, with this fragment passed in as its result callback. A picked
 * item comes back through onResult, which passes it to the caller's callback and closes the panel
 * recorded by onPanelShow. When a non-empty query finds nothing, an empty view appears whose
 * subtitle opens AddCompanyDialog, and the keyboard opens shortly after the view is created.
 */
package com.netease.community.verify.company

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SchoolSearchBinding
import app.pager.PanelListener
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.touch.ViewUtils
import actionbar.createCloseBar
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.utils.DimensionUtils
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.ResultCallback
import com.netease.community.verify.VerifyItemSource
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import topbar.SectionBuilder

class CompanySelectorFragment(private val callback: ResultCallback<IVerifyItem>?, val provider: VerifyItemSource, private val title: String): BaseVDBFragment<SchoolSearchBinding>(),
    ResultCallback<IVerifyItem>, PanelListener {

    /**
     * Last trimmed query sent to the provider. It starts null, so even a first edit that leaves
     * the field empty differs from it and triggers a load.
     */
    private var keyword: String? = null
    /**
     * Kept so onDestroy can detach the same listener from the search list.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Before building the bean, resizes the empty view's avatar image to a 150 dp square, with the
     * width copied from the height just set.
     */
    private fun createEmptyView(): EmptyAndErrorBean {
        val imageView = binding.emptyErrorView.getBinding()?.avatarImage
        var layoutParams = imageView?.layoutParams
        layoutParams?.height = DimensionUtils.dipToPx(150F).toInt()
        layoutParams?.width = layoutParams?.height!!
        binding.emptyErrorView.getBinding()?.avatarImage?.setLayoutParams(layoutParams)
        return EmptyAndErrorBean().apply {
            imageIcon = 0
            textColor = ColorRes2.milk_black99
            text = "没找到？告诉我们你要找的公司"
            textDrawableRight = DrawableIds.common_arrow_black99
        }
    }

    fun initViews() {
        binding.searchEdit.hint = provider.getTitle() ?: ""
        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // When the text wraps onto a second line, deletes the character before the cursor
                // so the field stays on one line.
                if(binding.searchEdit.lineCount > 1) {
                    binding.searchEdit.text.delete(binding.searchEdit.selectionEnd - 1, binding.searchEdit.selectionStart)
                }
                val searchText = s.toString().trim()
                // Comparing trimmed text skips a reload when only outer spaces change. For
                // example, "abc" followed by "abc " leaves keyword as "abc" and returns here.
                if (TextUtils.equals(keyword, searchText)) {
                    return
                }
                keyword = searchText
                if(!TextUtils.isEmpty(keyword)) {
                    ViewUtils.show(binding.imageView)
                }else {
                    ViewUtils.setGone(binding.imageView)
                }
                setLoadingVisible(true)
                setListVisible(false)
                // The reply first hides the loading animation. The empty view shows only for a
                // non-empty query with no valid items, so clearing the field hides it. In every
                // case the list receives the keyword, together with either the items or an empty
                // list.
                provider.loadItems(keyword) {
                    setLoadingVisible(false)
                    setListVisible(!TextUtils.isEmpty(keyword) && !DataUtils.valid(it))
                    if (DataUtils.valid(it)) {
                        binding.searchList.search(keyword, it!!, this@CompanySelectorFragment)
                    } else {
                        binding.searchList.search(keyword, emptyList(), this@CompanySelectorFragment)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Setting empty text runs the watcher above, which hides this button and reloads with an
        // empty keyword.
        binding.imageView.setOnClickListener { binding.searchEdit.setText("") }

        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any drag or fling of the results hides the keyboard; settling back to idle does
                // not.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    KeyBoardUtils.hideSoftInput(binding.searchEdit)
                }
            }
        }
        binding.searchList.addOnScrollListener(scrollListener!!)
    }

    override fun onDialogShow(dialog: BaseBottomDialog?) {
        super.onDialogShow(dialog)
    }

    override fun hasTopBar(): Boolean {
        return true
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.panel = dialog
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float, isShow: Boolean) {
        super.onSlide(bottomSheet, slideOffset, isShow)
        KeyBoardUtils.hideSoftInput(binding.searchEdit)
    }
    /**
     * The close bar backs out of or dismisses the panel, and does nothing until onPanelShow has
     * set it.
     */
    override fun createTopBar(): SectionBuilder? {
        return createCloseBar(this, title) {
            panel?.goBackOrDismiss()
        }
    }

    override fun onStateChanged(sheet: View, newState: Int, isShow: Boolean) {
        super.onStateChanged(sheet, newState, isShow)
    }


    /**
     * Toggles the empty view, not the result list: VISIBLE when true, GONE otherwise.
     */
    private fun setListVisible(isShow: Boolean) {
        if (isShow) {
            binding.emptyErrorView.visibility = View.VISIBLE
        } else {
            binding.emptyErrorView.visibility = View.GONE
        }
    }

    /**
     * Starts the animation only if it is not already running. On hide, a running animation is
     * cancelled and its progress set to 0.3 before the view is gone.
     */
    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.lottieView.visibility = View.VISIBLE
            if(!binding.lottieView.isAnimating()) {
                binding.lottieView.playAnimation()
            }
        } else {
            if(binding.lottieView.isAnimating()) {
                binding.lottieView.cancelAnimation()
                binding.lottieView.progress = 0.3F
            }
            binding.lottieView.visibility = View.GONE
        }
    }

    /**
     * Set by onPanelShow and used by the close bar and onResult to leave the page.
     */
    private var panel: FragmentPagePanel? = null

    override fun getLayoutId3(): Int = LayoutRes2.biz_company_selector_layout

    /**
     * Called by the search list when an item is picked, because this fragment is passed to it as
     * the callback. Forwards the item, which may be null, then closes the page.
     */
    override fun onResult(info: IVerifyItem?) {
        callback?.onResult(info)
        panel?.goBackOrDismiss()
    }

    /**
     * Removes the scroll listener added in initViews before the base teardown runs.
     */
    override fun onDestroy() {
        if (scrollListener != null) {
            binding.searchList.removeOnScrollListener(scrollListener!!)
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Fills the empty view once, after the watcher is attached; it stays hidden until
        // setListVisible(true) is called.
        binding.emptyErrorView.bindData(createEmptyView(),null)
        // 设置 subTitle 的 padding
        binding.emptyErrorView.getBinding()?.subtitleText?.let {
            it.setPadding(0, DimensionUtils.dipToPx(80F).toInt(), 0, 0)
        }
        // Hides the keyboard, closes the parent panel and opens AddCompanyDialog. The context must
        // be a FragmentActivity for both casts.
        binding.emptyErrorView.getBinding()?.subtitleText?.setOnClickListener {
            KeyBoardUtils.hideSoftInput(binding.searchEdit)
            with(PagePanelHelper) { dismissParentPanel() }
            AddCompanyDialog(context as FragmentActivity, "").showInActivity(context as FragmentActivity)
        }
        // Waits 200 ms after view creation, then opens the keyboard only if the field actually
        // takes focus.
        binding.searchEdit.postDelayed({
                                           if (binding.searchEdit.requestFocus()) {
                                               KeyBoardUtils.showSoftInput(binding.searchEdit)
                                           }
                                       }, 200)
        binding.searchList.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                KeyBoardUtils.hideSoftInput(binding.searchList)
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles taps after the keyboard is hidden.
                return false
            }
        })
    }
}
