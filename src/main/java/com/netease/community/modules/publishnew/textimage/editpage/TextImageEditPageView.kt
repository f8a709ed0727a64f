/*
 * Hosts a ViewPager2 of editable text pages with a number and line indicator, and links itself,
 * the pager and the adapter into the shared TextImageEditHelper, whose pages list is the data
 * source. Text enters through setTextData or reset, which hand pages to the helper. Page
 * selection, whether from PageChangeListener or after setTextData, goes through selectPage, which
 * stores the position and schedules one debounced indicator refresh. Cursor placement and the
 * visibility check are posted or delayed so they run after the pager's RecyclerView child has laid
 * out its pages.
 */
package com.netease.community.modules.publishnew.textimage.editpage

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.block.PageBlock
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.touch.TextWidthUtils
import app.touch.ViewUtils
import app.util.res.dpToPx
import com.netease.community.biz.reader.detail.views.images.ImagesBrowseIndicator
import com.netease.community.modules.publishnew.textimage.view.TextImageEditText
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeLinearLayout
import comment2.SoftInputPrefs
import textimage.TextImageEditHelper
import textimage.TextImageViewHolder

class TextImageEditPageView : ThemeLinearLayout {

    private lateinit var mContainer: FrameLayout
    private lateinit var mViewPager: ViewPager2
    private lateinit var mIndicatorNum: MyTextView
    private lateinit var mIndicatorIndex: ImagesBrowseIndicator
    /**
     * Written only by selectPage and read by mRefreshRunnable.
     */
    private var mCurrentPosition = 0
    private var mTotalCount = 0
    /**
     * Internal so that PageChangeListener can reach the helper.
     */
    internal var mHelper = TextImageEditHelper(context)
    private val mPageChangeListener = PageChangeListener(this)
    /**
     * Shows the values selectPage stored; for example, position 1 of 3 pages shows "2/3". With one
     * page or none, both indicators fade and hide. Every run also turns swiping back on.
     */
    private val mRefreshRunnable = Runnable {
        mIndicatorNum.text = "${mCurrentPosition + 1}/$mTotalCount"
        if (mTotalCount <= 1) {
            mIndicatorNum.animate().alpha(0f).start()
            ViewUtils.setGone(mIndicatorNum, mIndicatorIndex)
        } else {
            mIndicatorNum.animate().alpha(1f).start()
            ViewUtils.show(mIndicatorNum, mIndicatorIndex)
            mIndicatorIndex.populate(mTotalCount, mCurrentPosition)
            mIndicatorIndex.setIndicatorSelect(mCurrentPosition)
        }
        mViewPager.isUserInputEnabled = true
        mContainer.invalidate()
    }

    private lateinit var mImagesViewAdapter: TextImageEditAdapter


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        theme: Int
    ) : super(context, attrs, theme) {

        this.orientation = VERTICAL
        // The layout must be inflated before initViews, because findViewById there needs the
        // inflated children.
        inflate(context, LayoutRes2.biz_text_image_edit_page_view_layout, this)
        initViews(context)
    }

    fun getContainerHeight(): Int {
        return mContainer.measuredHeight
    }

    fun initViews(context: Context) {
        mContainer = findViewById(ViewIds.images_view_container)
        mViewPager = findViewById(ViewIds.images_view_viewpager)
        mIndicatorNum = findViewById(ViewIds.images_indicator_text)
        mIndicatorIndex = findViewById(ViewIds.images_indicator_line)

        mImagesViewAdapter = TextImageEditAdapter(mHelper)
        mHelper.adapter = mImagesViewAdapter

        mHelper.viewPager = mViewPager
        // Child 0 of a ViewPager2 is its internal RecyclerView.
        mViewPager.getChildAt(0).overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        mHelper.editPageView = this


        (mViewPager.getChildAt(0) as? RecyclerView)?.apply {
            if (layoutManager != null) {
                // With a cache size of 0, a page that leaves the kept range goes to the recycled
                // pool and is rebound through onBindViewHolder when it comes back.
                setItemViewCacheSize(0)
            }
        }

        mViewPager.setPageTransformer(MarginPageTransformer(7.5f.dpToPx().toInt()))
        mViewPager.adapter = mImagesViewAdapter
        // One page on each side stays laid out, so getEditTextAt can find a neighbour's holder.
        mViewPager.offscreenPageLimit = 1

        // This registration is undone only through unregisterPageListener.
        mViewPager.registerOnPageChangeCallback(mPageChangeListener)

    }


    fun unregisterPageListener() {
        mViewPager.unregisterOnPageChangeCallback(mPageChangeListener)
    }

    fun getTextData(): List<PageBlock> {
        return mHelper.pages
    }

    fun setEditCallBack(callback: TextImageEditAdapter.EditCallback) {
        mImagesViewAdapter.setEditCallback(callback)
    }

    fun postCheckCurrentPage() {

        // The 200 ms delay lets the pager lay out the current page, so its holder can be found.
        mViewPager.postDelayed({
            notifyCurrentPageVisible(this)
        }, 200)
    }

    fun getTextStringData(): List<String> {
        val list = mHelper.pages
            .filter {
                !TextUtils.isEmpty(it.text)
            }
            .map {
                it.text.toString()
            }
        return list
    }

    fun getTextTotalLength(): Int {
        var total = 0
        mHelper.pages.forEach {
            // Blank pages are skipped, but the width is measured on the untrimmed text.
            it.text?.takeIf { text ->
                text.trim().isNotEmpty()
            }?.let { text ->
                total += TextWidthUtils.getCeilTextWidth(text)
            }
        }

        return total
    }

    fun reset() {
        mHelper.addPage()
        postCheckCurrentPage()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val parentHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val height = mContainer.measuredHeight
        // Raises the container to the space left above the soft input. For example, with a parent
        // of 2000, an input height of 700 and a container of 1000, the container becomes 1300. It
        // is never shrunk here.
        if (parentHeight - SoftInputPrefs.getSoftInputHeight(705) > height) {
            mContainer.layoutParams.height =
                parentHeight - SoftInputPrefs.getSoftInputHeight(705)
            mContainer.requestLayout()
        }
    }

    fun setTextData(text: String?) {
        if (!TextUtils.isEmpty(text)) {
            // The !! holds because empty and null text returned above; the helper splits the
            // string into pages.
            val pages = mHelper.splitTextIntoPages(text!!)
            mHelper.replacePages(pages)
            // Delayed so the pager shows the new pages; selectPage then refreshes the indicator
            // with the new page count.
            mViewPager.postDelayed({
                postSetEditTextCursor(
                    mViewPager.currentItem, mHelper.currentIndex, -1
                )
                selectPage(mViewPager.currentItem)
            }, 200)
        }
    }

    fun setTextData(textItem: List<PageBlock>?) {
        // A null or empty list leaves the current pages unchanged.
        if (textItem == null || textItem.isEmpty()) {
            return
        }

        mHelper.replacePages(textItem)
        mViewPager.postDelayed({
            postSetEditTextCursor(
                mViewPager.currentItem, mHelper.currentIndex, -1
            )
            selectPage(mViewPager.currentItem)
        }, 200)
    }

    fun postSetEditTextCursor(currentIndex: Int, lastIndex: Int, selectOffSet: Int) {
        // Posted so the cursor is set after any pending layout; lastIndex is fixed by the caller.
        post(
            Runnable { setEditTextCursor(this, currentIndex, selectOffSet, lastIndex) })
    }

    override fun refreshTheme() {
        super.refreshTheme()
        mIndicatorIndex.invalidate()
    }

    fun setPageHeights(spaceHeight: Int, viewPageHeight: Int) {
        mHelper.setViewSize(spaceHeight, viewPageHeight)
        // The sizes are stored in the helper first; only pages currently attached to the
        // RecyclerView are rescaled here.
        val rv = mViewPager.getChildAt(0) as? RecyclerView
        rv?.children?.forEach {
            val editView = it.findViewById<TextImageEditText>(ViewIds.editText)
            editView.setScale(spaceHeight, viewPageHeight)
        }
    }

    fun selectPage(position: Int) {
        mHelper.currentIndex = position
        mCurrentPosition = position
        mTotalCount = mHelper.pageCount
        // Debounces the refresh: several selections within 200 ms give one refresh that uses the
        // last position.
        removeCallbacks(mRefreshRunnable)
        postDelayed(mRefreshRunnable, 200)
    }


    companion object {

        /**
         * 通知当前页面可见状态
         */
        private fun notifyCurrentPageVisible(view: TextImageEditPageView) {
            // Null when the current page has no laid-out holder, and then nothing is cleared.
            val viewHolder = (view.mViewPager.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(
                view.mViewPager.currentItem
            )

            if (viewHolder is TextImageViewHolder) {
                viewHolder.clearText()
            }
        }
        /**
         * 设置EditText光标
         */
        private fun setEditTextCursor(
            textImage: TextImageEditPageView, position: Int, selectOffSet: Int, lastIndex: Int
        ) {
            val editText = textImage.getEditTextAt(textImage.mViewPager, position) as? TextImageEditText
            // A negative offset on the same page reapplies selectionStart, collapsing any
            // selection to its start. After a page change, a negative offset uses selectionStart
            // clamped to 0; otherwise the given offset is used. For example, moving to page 1 with
            // -1 and selectionStart 5 gives setSelection(5).
            if (selectOffSet < 0 && position == lastIndex) {
                // 保持光标位置不变
                if (null != editText) {
                    editText.setSelection(editText.selectionStart)
                }
            } else {
                if (null != editText) {
                    editText.setSelection(
                        if (selectOffSet < 0) editText.selectionStart.coerceAtLeast(0) else selectOffSet
                    )
                }
            }
        }
    }

    private fun getEditTextAt(viewPager2: ViewPager2, position: Int): View? {
        // A zero-sized pager has not been laid out yet, so there is no holder to search.
        if (viewPager2.width <= 0 || viewPager2.height <= 0) {
            return null
        }

        val recyclerView = viewPager2.getChildAt(0) as RecyclerView?

        val viewHolder = recyclerView?.findViewHolderForAdapterPosition(position)

        return if (viewHolder is TextImageViewHolder) {
            viewHolder.findView(ViewIds.editText)
        } else {
            null
        }
    }

}
