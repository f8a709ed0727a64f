/*
 * Shows a template's images as horizontal pages, with an "n/total" counter and a line indicator
 * that appear only when the template has more than one image. bindData hands the image list to a
 * ViewPager2 adapter. When the kept bean's imgCount differs from the list size, bindData asks the
 * host for more through fetchListener, and the host then drives the trailing footer with
 * showLoading, showRetry or clearFooter. The footer's retry click calls the same fetchListener.
 * Page changes refresh the counter from the kept bean, and a delayed pass pads the pager so
 * neighbouring pages show at the sides.
 */
package com.netease.community.modules.publishnew.longtext.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.card.holder.BaseFooterHolder
import app.card.holder.BaseViewHolder
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.touch.ViewUtils
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.biz.reader.detail.views.images.ImagesBrowseIndicator
import com.netease.community.modules.publishnew.bean.ImageBean
import com.netease.community.modules.publishnew.bean.LongTextTemplateBean
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeRelativeLayout
import com.netease.newsreader.common.base.view.image.NTESImageView2
import glide.mediastore.ImageSession
import kotlin.math.max
import adapter.ListAdapter2

class LongTextTemplatePreviewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ThemeRelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Invoked by bindData when imgCount differs from the bound list size, and by the retry footer
     * when it is tapped; left null, neither does anything.
     */
    var fetchListener: (() -> Unit)? = null

    private lateinit var viewPager: ViewPager2
    private lateinit var adapter: ListAdapter2<ImageBean, Void>

    private lateinit var indicatorNum: MyTextView
    private lateinit var indicatorIndex: ImagesBrowseIndicator
    /**
     * Set only for data with a non-empty templateId, so a bind without one keeps the previous
     * bean. Its imgCount, not the list size, drives the counter, the indicator and the footer
     * decision.
     */
    private var bean: LongTextTemplateBean? = null

    init {
        inflate(context, LayoutRes2.biz_publish_long_text_template_preview_view, this)
        initViews(context)
    }

    // Centers the current page (60% of the view height wide) and shifts the counter with it
    private fun layoutIndicator() {
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        // Example: a view height of 1000 gives an imageWidth of 600. On a 1080-wide screen at
        // density 2, the padding is (1080 - 600) / 2 - 15 = 225 on each side. max keeps the
        // padding at 0 or more when the view is tall relative to the screen.
        val imageWidth = (height * 0.6).toInt()
        val marginWidthPag = DensityUtils.dp2px(7.5f).toInt()
        val pagWidth = max(0, ((width - imageWidth) / 2) - marginWidthPag)
        viewPager.setPadding(pagWidth, 0, pagWidth, 0)
        val indicatorParams = indicatorNum.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Moves the counter in by the same padding, so it sits over the right edge of the centred
        // page rather than the screen edge.
        indicatorParams.marginEnd += pagWidth
        indicatorNum.layoutParams = indicatorParams
        indicatorNum.requestLayout()
    }

    fun initViews(context: Context) {
        viewPager = findViewById(ViewIds.images_view_viewpager)
        // Keeps one page bound on each side, so the neighbours showing in the padding have
        // content.
        viewPager.offscreenPageLimit = 1
        indicatorNum = findViewById(ViewIds.images_indicator_text)
        indicatorIndex = findViewById(ViewIds.images_indicator_line)
        adapter = object : ListAdapter2<ImageBean, Void>(null) {
            override fun onCreateViewHolder(
                requestManager: ImageSession?, parent: ViewGroup, viewType: Int
            ): BaseViewHolder<ImageBean> {
                return ImageItemViewHolder(
                    requestManager, parent,
                    LayoutRes2.biz_publish_long_text_template_preview_image_item
                )
            }

            override fun createFooterHolder(
                requestManager: ImageSession?, parent: ViewGroup, viewType: Int
            ): BaseFooterHolder {
                // The footer fills the whole page, so the loading and retry states take a page of
                // their own after the last image.
                return FooterViewHolder(
                    parent, this@LongTextTemplatePreviewView,
                    LayoutRes2.biz_publish_long_text_template_preview_image_footer,
                    RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Reads the count from the kept bean; if none was kept, the counter shows "n/0".
                val count = bean?.imgCount ?: 0
                indicatorNum.text = "${position + 1}/$count"
                indicatorIndex.setIndicatorSelect(position)
            }
        })
        // Deferred because layoutIndicator reads the view's height, which is 0 before layout. With
        // a height of 0, imageWidth is 0 and the padding would be nearly half the screen.
        viewPager.postDelayed({
            layoutIndicator()
        }, 400)
    }

    fun bindData(data: LongTextTemplateBean?, isSwitch: Boolean? = false) {
        // Null data or an invalid image list leaves the current pages, counter and footer
        // untouched.
        if (data == null || !DataUtils.valid(data.imgList)) {
            return
        }
        if (!TextUtils.isEmpty(data.templateId)) {
            bean = data
        }
        adapter.updateItems(data.imgList, true)
        if (isSwitch == true) {
            // A template switch jumps back to the first page; false or null keeps the current
            // position.
            viewPager.currentItem = 0
        }
        val count = bean?.imgCount ?: 0
        // Example: a count of 5 at position 2 shows "3/5" and five indicator segments with the
        // third selected. A count of 0 or 1 hides both.
        if (count > 1) {
            ViewUtils.show(indicatorNum, indicatorIndex)
            val position = viewPager.currentItem
            indicatorNum.text = "${position + 1}/$count"
            indicatorIndex.populate(count, position)
            indicatorIndex.setIndicatorSelect(position)
        } else {
            ViewUtils.setGone(indicatorNum, indicatorIndex)
        }
        // If no bean was ever kept, the count is 0, which never equals a non-empty list, so
        // fetchListener is called.
        if (count == data.imgList?.size) {
            clearFooter()
        } else {
            fetchListener?.invoke()
        }
    }

    /**
     * FooterViewHolder renders this state as the error layout, and the whole footer page becomes
     * clickable for retry.
     */
    fun showRetry() {
        adapter.setFooterData(FooterData().apply {
            value = FooterState.RETRY
        })
    }

    fun showLoading() {
        adapter.setFooterData(FooterData().apply {
            value = FooterState.LOADING
        })
    }

    fun clearFooter() {
        adapter.setFooterData(null)
    }

    class ImageItemViewHolder(
        requestManager: ImageSession?, parent: ViewGroup, layoutRes: Int
    ) : BaseViewHolder<ImageBean>(requestManager, parent, layoutRes) {

        /**
         * Loads the same URL again; the listener set in setData2 stays attached, so the error view
         * hides on start and reappears if the load fails again.
         */
        private fun reloadImage(imageView: NTESImageView2, bean: ImageBean?, clickedView: View) {
            imageView.loadImage(bean?.imgUrl)
        }

        override fun setData2(data: ImageBean?) {
            super.setData2(data)
            val errorView = findView(ViewIds.image_load_error)
            val imageView = findView(ViewIds.image_view) as NTESImageView2
            imageView.loadImage(data?.imgUrl)
            // Hides the error view when a load starts or succeeds, and shows it on failure.
            imageView.setOnLoadListener(ImageLoadListener(errorView))
            findView(ViewIds.image_load_retry).setOnClickListener {
                reloadImage(imageView, data, it)
            }
        }

        class ImageLoadListener(private val errorView: View) : NTESImageView2.LoadCallback {
            override fun onLoadFailed2() {
                ViewUtils.setVisible(errorView, true)
            }

            override fun onLoadSuccess2() {
                ViewUtils.setVisible(errorView, false)
            }

            override fun onStart() {
                ViewUtils.setVisible(errorView, false)
            }
        }
    }

    class FooterViewHolder(
        group: ViewGroup, private val host: LongTextTemplatePreviewView,
        itemRes: Int, params: RecyclerView.LayoutParams
    ) : BaseFooterHolder(group, itemRes, params) {

        private fun retry(container: View) {
            host.fetchListener?.invoke()
        }

        override fun renderFooter(footerData: FooterData) {
            when (footerData.value) {
                FooterState.LOADING -> {
                    ViewUtils.setVisible(findView(ViewIds.load_error_layout), false)
                    ViewUtils.setVisible(findView(ViewIds.loading_view), true)
                    // Clears any retry click while loading, so taps do not request again during a
                    // fetch.
                    itemView.setOnClickListener(null)
                }
                FooterState.RETRY -> {
                    ViewUtils.setVisible(findView(ViewIds.load_error_layout), true)
                    ViewUtils.setVisible(findView(ViewIds.loading_view), false)
                    itemView.setOnClickListener {
                        retry(it)
                    }
                }
                else -> {
                    itemView.setOnClickListener(null)
                    // Any other state hides the footer item and drops its click handler.
                    ViewUtils.setVisible(itemView, false)
                }
            }
        }
    }
}
