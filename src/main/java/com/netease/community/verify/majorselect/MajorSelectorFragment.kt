/*
 * Lets the user pick an item from a VerifyCatalog, either by browsing categories or by typing a
 * search. The base request fragment loads categories through buildRequest, and onCacheResult shows
 * them in the left list. A tapped category is passed to the child MajorListFragment, which
 * receives this fragment as its MajorRequestCallback and so can fetch items through request.
 * Search text goes to provider.loadItems, and the results are shown in searchList. A chosen item
 * goes through onResult to the caller's callback, and the panel saved by onPanelShow is then
 * closed.
 */
package com.netease.community.verify.majorselect

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.category.CategoryAdapter
import app.net.volley.BaseRequest
import app.pager.PanelListener
import app.databinding.SearchVerifyBinding
import app.R
import app.touch.ViewUtils
import actionbar.createCloseBar
import topbar.SectionBuilder

import com.android.volley.VolleyError
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.utils.DimensionUtils
import com.netease.community.verify.ICategoryItem
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.ResultCallback
import com.netease.community.verify.VerifyCatalog
import com.netease.community.verify.majorselect.pager.MajorListFragment
import com.netease.community.verify.majorselect.pager.MajorRequestCallback
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel

class MajorSelectorFragment(
    private var callback: ResultCallback<IVerifyItem>?,
    val provider: VerifyCatalog,
    private var title: String,
) : BaseRequestVDBFragment<List<ICategoryItem>, SearchVerifyBinding>(), PanelListener,
    CategoryAdapter.OnTabItemClickListener, MajorRequestCallback {

    /**
     * Last trimmed query, null before the first edit; comparing against it skips a reload when the
     * trimmed text has not changed.
     */
    private var searchText: String? = null

    private var layoutManager: LinearLayoutManager? = null

    private var adapter: CategoryAdapter? = null

    /**
     * Created and attached in onViewCreated, so it stays null until then and tab clicks do nothing
     * before that.
     */
    private var majorListFragment: MajorListFragment? = null

    // 上层面板，用于控制返回
    private var panel: FragmentPagePanel? = null

    private fun toggleEmptyView(isShow: Boolean){
        if (isShow){
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
        }
    }

    /**
     * Starting only when not already animating keeps repeated calls from restarting the animation;
     * on hide, progress is reset only if the animation was running.
     */
    private fun toggleLoading(isShow: Boolean){
        if (isShow) {
            val lottieView = binding.lottieView
            lottieView.apply {
                visibility = View.VISIBLE
                if (!isAnimating()) {
                    playAnimation()
                }
            }
        } else {
            val lottieView = binding.lottieView
            lottieView.apply {
                if (isAnimating()) {
                    cancelAnimation()
                    progress = 0.3f
                }
                visibility = View.GONE
            }

        }
    }


    override fun hasTopBar() = true

    /**
     * Makes the top frame visible and forwards the category as is, including null, to the child
     * list.
     */
    override fun onTabItemClick(groupTab: ICategoryItem?, position: Int) {
        getBinding().frameTop.visibility = View.VISIBLE
        majorListFragment?.setCategory(groupTab)
    }

    /**
     * The caller is notified before the panel is closed, so the result is delivered even if the
     * panel then dismisses this fragment.
     */
    override fun onResult(data: IVerifyItem?) {
        callback?.onResult(data)
        panel?.goBackOrDismiss()
    }

    fun setupSearchView() {
        // A null catalog title becomes an empty hint.
        val hint = provider.getTitle() ?: ""
        binding.searchEdit.hint = hint

        // 调整空状态图片大小
        val emptyAndErrorView = binding.emptyView.getBinding()
        var imageLayoutParams = emptyAndErrorView?.avatarImage?.layoutParams

        // The height is set to 150dp in pixels, for example 300px at density 2, and the width is
        // then copied from it to make the image square.
        imageLayoutParams?.height = DimensionUtils.dipToPx(150f).toInt()
        if (imageLayoutParams != null) {
            imageLayoutParams.width = imageLayoutParams.height
        }

        // Assigning the params back is what makes the view apply the new size.
        binding.emptyView.getBinding()?.avatarImage?.layoutParams = imageLayoutParams

        val emptyAndErrorBean = EmptyAndErrorBean()
        emptyAndErrorBean.imageIcon = R.drawable.news_base_empty_img
        emptyAndErrorBean.textColor = R.color.black_b7
        emptyAndErrorBean.text = "抱歉！没有搜到相关内容"


        binding.emptyView.bindData(emptyAndErrorBean, null)

        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // 禁止回车换行
                if (binding.searchEdit.lineCount > 1) {
                    val editable = binding.searchEdit
                    editable.text.delete(
                        editable.selectionEnd - 1,
                        editable.selectionStart
                    )
                }

                // Trimming makes "abc " and "abc" the same query, so adding trailing spaces
                // triggers no reload.
                val searchText = editable.toString().trim()

                if (TextUtils.equals(this@MajorSelectorFragment.searchText, searchText)){
                    return
                }

                this@MajorSelectorFragment.searchText = searchText
                // A non-empty query shows the clear button and the result list; an empty query
                // hides both.
                if (!TextUtils.isEmpty(this@MajorSelectorFragment.searchText)) {
                    ViewUtils.show(binding.imageView, binding.searchList)
                } else {
                    ViewUtils.setGone(binding.searchList, binding.imageView)
                }

                // Loading still runs for an empty query, because loadItems is called whatever the
                // text is.
                toggleLoading(true)
                toggleEmptyView(false)

                provider.loadItems(this@MajorSelectorFragment.searchText) {
                    toggleLoading(false)

                    // The empty view appears only for a non-empty query with no valid results,
                    // never for a cleared box.
                    toggleEmptyView(!TextUtils.isEmpty(this@MajorSelectorFragment.searchText) && !DataUtils.valid(it))
                    if (DataUtils.valid(it)){
                        binding.searchList.search(
                            this@MajorSelectorFragment.searchText,
                            it!!,
                            this@MajorSelectorFragment
                        )
                    } else {
                        // An empty list is still passed so results from the previous query are
                        // cleared.
                        binding.searchList.search(
                            this@MajorSelectorFragment.searchText,
                            emptyList(),
                            this@MajorSelectorFragment
                        )
                    }
                }
            }
        })

        // Clearing the text fires afterTextChanged, which hides the list and the clear button.
        binding.imageView.setOnClickListener(this::onClearClick)
        binding.searchList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)

            {
                // Any drag or fling of the results hides the keyboard.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    KeyBoardUtils.hideSoftInput(binding.searchEdit)
                }
            }
        })
    }

    private fun onClearClick(view: View) {
        binding.searchEdit.setText("")
    }


    override fun getLayoutId3(): Int = R.layout.biz_major_selector_layout

    override fun loadLocalData(): List<ICategoryItem>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layoutManager = LinearLayoutManager(context)
        layoutManager?.setOrientation(LinearLayoutManager.VERTICAL)
        binding.recyclerView.setLayoutManager(layoutManager)

        majorListFragment = MajorListFragment(this)

        // The child list is added before setupSearchView so both panes are set up in the same
        // creation pass.
        childFragmentManager.beginTransaction()
            .add(R.id.right_content_pager, majorListFragment!!, MajorListFragment::class.java.name)
            .commit()

        setupSearchView()

        // 点击列表时隐藏键盘
        binding.recyclerView.setOnTouchListener { v, event ->
            KeyBoardUtils.hideSoftInput(binding.frameOverlay)
            // Returning false lets the RecyclerView still handle the touch for scrolling and tab
            // clicks.
            false
        }
    }


    override fun onCacheResult(isRefreshing: Boolean, data: List<ICategoryItem>?) {
        super.onCacheResult(isRefreshing, data)
        // Valid categories get a new adapter with the first tab selected; null or empty data shows
        // the empty loading state instead.
        if (DataUtils.valid(data)) {
            adapter = CategoryAdapter(this)
            binding.recyclerView.adapter = adapter
            adapter?.setItemsAndNotify(data, true)
            adapter?.selectPosition(0)
        } else {
            setEmptyLoading(true)
        }
    }

    override fun buildRequest(isRefreshing: Boolean): BaseRequest<List<ICategoryItem>> {
        return provider.getCategories()
    }

    override fun request(categoryId: String?): BaseRequest<List<IVerifyItem>>? {
        return provider.getItemsByCategory(categoryId)
    }

    /**
     * After the base class handles the error, the error loading state is shown.
     */
    override fun onError(isRefreshing: Boolean, error: VolleyError?) {
        super.onError(isRefreshing, error)
        setErrorLoading(true)
    }

    override fun createTopBar(): SectionBuilder? {
        // The close button uses the same goBackOrDismiss path as a chosen result.
        return createCloseBar(this, title) {
            panel?.goBackOrDismiss()
        }
    }

    override fun onPanelShow(fragment: FragmentPagePanel?) {
        panel = fragment
    }
}
