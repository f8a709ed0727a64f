/*
 * Pages through image URLs in a ViewPager2, with an "n/total" text and a line indicator that are
 * shown only when there is more than one image. setImageList replaces the pages, returns to the
 * first page and resets both indicators. After that, the page-change callback keeps the indicators
 * in step. Each page's load callback shows or hides its error view and reports success through
 * loadListener, which setImageList first calls with false. adjustLayout runs 400 ms after setup to
 * add side padding, a page shift and extra indicator margin.
 */
package com.netease.community.modules.publishnew.textimage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewpager2.widget.ViewPager2
import app.card.holder.BaseViewHolder
import adapter.ListAdapter2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.touch.ViewUtils
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.biz.reader.detail.views.images.ImagesBrowseIndicator
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeRelativeLayout
import com.netease.newsreader.common.base.view.image.NTESImageView2
import glide.mediastore.ImageSession

/**
 * 预览图片列表
 */
@StabilityInferred(parameters = 0)
class TextImagePreviewView : ThemeRelativeLayout {
    private lateinit var mViewPager: ViewPager2
    private lateinit var mAdapter: ListAdapter2<String, Void>
    private lateinit var mIndicatorNum: MyTextView
    private lateinit var mIndicatorIndex: ImagesBrowseIndicator

    /**
     * Kept so that the page-change callback can show the total.
     */
    private var mImageList: List<String>? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The layout must be inflated before initViews, because initViews looks up the pager and
     * indicators by id.
     */
    constructor(context: Context, attrs: AttributeSet?, theme: Int) : super(context, attrs, theme) {
        inflate(context, LayoutRes2.biz_publish_image_text_preview_view, this)
        initViews(context)
    }

    //加载结果的反馈
    var loadListener: ((Boolean) -> Unit)? = null

    class PreviewImageHolder(requestManager: ImageSession?, parent: ViewGroup, private val previewView: TextImagePreviewView, layoutId: Int) :
            BaseViewHolder<String>(requestManager, parent, layoutId) {

        override fun setData2(itemData: String?) {
            // Each bind loads the URL and attaches a new load callback. The retry view, if
            // present, reloads the same URL.
            super.setData2(itemData)
            val errorView = findView(ViewIds.image_load_error)
            val imageView = findView(ViewIds.image_view) as NTESImageView2
            imageView.loadImage(itemData)
            imageView.setOnLoadListener(PreviewImageLoadCallback(previewView, errorView))
            findView(ViewIds.image_load_retry)?.setOnClickListener {
                imageView.loadImage(itemData)
            }
        }
    }

    /**
     * Only a successful load calls loadListener here. A failure shows the error view and gives the
     * whole preview a rounded background, and onStart hides the error again when a retry begins.
     */
    class PreviewImageLoadCallback(private val previewView: TextImagePreviewView, private val errorView: View) : NTESImageView2.LoadCallback {
        override fun onLoadFailed2() {
            ViewUtils.setVisible(errorView, true)
            previewView.setThemeBackgroundResId(DrawableIds.black_f2_15radius_bg)
        }

        override fun onLoadSuccess2() {
            previewView.loadListener?.invoke(true)
            ViewUtils.setVisible(errorView, false)
        }

        override fun onStart() {
            ViewUtils.setVisible(errorView, false)
        }
    }

    fun initViews(context: Context) {
        mViewPager = findViewById(ViewIds.images_view_viewpager)
        mIndicatorNum = findViewById(ViewIds.images_indicator_text)
        mIndicatorIndex = findViewById(ViewIds.images_indicator_line)
        val adapter = object : ListAdapter2<String, Void>(null) {
            override fun onCreateViewHolder(requestManager: ImageSession?, parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
                return PreviewImageHolder(requestManager, parent, this@TextImagePreviewView, LayoutRes2.biz_publish_image_text_preview_image_item)
            }

        }
        mAdapter = adapter
        mViewPager.adapter = adapter
        // Keeps one page on each side of the current page bound.
        mViewPager.offscreenPageLimit = 1
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val mSize = mImageList?.size ?: 0
                // Example: position 0 of 3 images shows "1/3".
                mIndicatorNum.text = "${position + 1}/$mSize"
                mIndicatorIndex.setIndicatorSelect(position)
            }
        })
        mViewPager.postDelayed({
            adjustLayout()
        }, 400)
    }


    private fun adjustLayout() {
        // 15dp of horizontal padding lets neighbouring pages show at the edges. The transformer
        // shifts each page by position × 7.5dp, so the page to the right (position 1) moves 7.5dp.
        val padding = DensityUtils.dp2px(15f).toInt()
        mViewPager.setPadding(padding, 0, padding, 0)
        mViewPager.setPageTransformer { page, position ->
            val pageOffset = DensityUtils.dp2px(7.5f).toInt()
            page.translationX = position * pageOffset
        }
        val indicatorLayoutParams = mIndicatorNum.layoutParams
        if (indicatorLayoutParams is MarginLayoutParams) {
            // The margin grows by the padding each time adjustLayout runs, and here it runs only
            // once, from initViews.
            indicatorLayoutParams.marginEnd += padding
            mIndicatorNum.layoutParams = indicatorLayoutParams
            mIndicatorNum.requestLayout()
        }
    }

    fun setImageList(imageList: List<String>?) {
        // A list that is not valid is ignored, and the current pages stay in place.
        if (!DataUtils.valid(imageList)) return
        loadListener?.invoke(false)
        mImageList = imageList
        mAdapter.setItems(mImageList, true)
        mViewPager.setCurrentItem(0)
        val mSize = mImageList?.size ?: 0
        // Example: 4 images show "1/4" and a four-segment indicator. A single image hides both
        // indicators.
        if (mSize > 1) {
            ViewUtils.show(mIndicatorNum, mIndicatorIndex)
            val currentItem = mViewPager.currentItem
            mIndicatorNum.text = "${currentItem + 1}/$mSize"
            mIndicatorIndex.populate(mSize, currentItem)
            mIndicatorIndex.setIndicatorSelect(currentItem)
        } else {
            ViewUtils.setGone(mIndicatorNum, mIndicatorIndex)
        }
    }
}
