/*
 * A vertical layout shows a ViewPager2 of images and live photos above an "n/total" text and a dot
 * indicator. setImages or setImagesFullScreen sizes the container and passes the list to the
 * adapter. Both indicators appear only when there is more than one image. Each page selection
 * updates both indicators, pauses the live photo on the page left and plays the one on the new
 * page. The adapter reports preview state through onPreviewChanged, and this view forwards it to
 * the OnSlideListener as slide enabled or disabled.
 */
package com.netease.community.biz.reader.detail.views.images

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.netease.community.livephoto.view.LivePhotoWithSwitchView
import com.netease.community.modules.publish.api.bean.ImagesBean
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.community.view.findRecyclerView
import com.netease.community.view.zoompreview.OnPointMoveListener
import com.netease.community.view.zoompreview.OnPreviewChangedListener
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeLinearLayout
import ui.imagepreview.ImagePreviewAdapter
import ui.imagepreview.LivePhotoViewHolder
import res.AppLayouts
import app.res.ViewIds
import app.touch.ViewUtils
import app.util.res.dpToPxRounded

class ImagesBrowseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, theme: Int = 0) : ThemeLinearLayout(context, attrs, theme),
    OnPreviewChangedListener {

    private lateinit var container: FrameLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var imagesAdapter: ImagePreviewAdapter
    private lateinit var indicatorNum: MyTextView
    private lateinit var indicatorIndex: ImagesBrowseIndicator

    /**
     * Set both by setPreview and by the adapter's onPreviewChanged callback.
     */
    private var isPreview = false
    /**
     * Remembers the last selected page so its live photo can be paused when another page is
     * selected.
     */
    private var currentPage = 0
    /**
     * Gates playLivePhoto and is copied into each bean by setImages, so set it before the images.
     */
    private var enableAutoPlay = true

    private var slideListener: OnSlideListener? = null
    /**
     * Stays 1 (square) when the first image has no usable size.
     */
    private var aspectRatio = 1f

    init {
        orientation = VERTICAL
        inflate(context, AppLayouts.biz_images_view_layout, this)
        initViews(context)
    }

    /**
     * Assigning the listener also registers this view as the adapter's state callback, so
     * onPreviewChanged is wired in here.
     */
    var onTouchForSlide: OnSlideListener?
        get() = slideListener
        set(value) {
            slideListener = value
            imagesAdapter.setStateChangeCallback(this)
        }

    /**
     * Runs from init after inflation, so the layout must contain all four ids.
     */
    fun initViews(context: Context) {
        container = findViewById(ViewIds.images_view_container)
        viewPager = findViewById(ViewIds.images_view_viewpager)
        indicatorNum = findViewById(ViewIds.images_indicator_text)
        indicatorIndex = findViewById(ViewIds.images_indicator_line)

        imagesAdapter = ImagePreviewAdapter()
        viewPager.adapter = imagesAdapter
        // Keeps one neighbouring page on each side laid out, so the page just left usually still
        // has a holder to pause.
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position is zero-based, so page 2 of 5 shows "3/5".
                indicatorNum.setText("${position + 1}/${imagesAdapter.itemCount}")
                if (indicatorNum.alpha == 0f) {
                    indicatorNum.animate().alpha(1f).start()
                }
                indicatorIndex.setIndicatorSelect(position)
                // Reselecting the same page skips the pause and only replays it.
                if (currentPage != position) {
                    pauseLivePhoto(currentPage)
                    currentPage = position
                }
                playLivePhoto(position)
            }
        })
        // The first page gets no selection callback, so start its playback here.
        viewPager.postDelayed({
            // After 500 ms it plays only if the pager is still on page 0, so it doesn't start page
            // 0 after the user has moved on.
            if (viewPager.currentItem == 0) {
                playLivePhoto(viewPager.currentItem)
            }
        }, 500)
    }

    fun isPreview() = isPreview

    fun setCurrentItem(index: Int, smoothScroll: Boolean = false) {
        viewPager.setCurrentItem(index, smoothScroll)
    }

    /**
     * Invalidating redraws the dot strip after a theme change.
     */
    override fun refreshTheme() {
        super.refreshTheme()
        indicatorIndex.invalidate()
    }

    fun setCurrentIndex(index: Int) {
        setCurrentItem(index)
    }

    fun setEnableAutoPlay(enable: Boolean) {
        enableAutoPlay = enable
    }

    fun setImages(images: List<ImagesBean>?) {
        // A null or empty list is ignored, and the previous images remain.
        if (!images.isNullOrEmpty()) {
            if (images[0].width > 0 && images[0].height > 0) {
                // Clamped to 3:4 to 16:9. Example: a 1920x1080 image gives about 1.78, so a 1080
                // px window gets a height of 607 px.
                aspectRatio = (images[0].width * 1.0f /
                        images[0].height).coerceAtLeast(3f / 4).coerceAtMost(16f / 9)
            }
            // Example: with ratio 0.75 the height is 4/3 of the getWindowWidth value.
            container.layoutParams?.height = (ScreenUtils.getWindowWidth(context) / aspectRatio).toInt()
            imagesAdapter.setItemsAndNotify(images, true)
            // A single image hides both indicators.
            if (images.size == 1) {
                ViewUtils.setGone(indicatorNum, indicatorIndex)
            } else {
                ViewUtils.show(indicatorNum, indicatorIndex)
                // Reuses the pager's current page so the indicators match it after the items are
                // replaced.
                val currentIndex = viewPager.currentItem
                indicatorIndex.populate(images.size, currentIndex)
                indicatorIndex.setIndicatorSelect(currentIndex)
                indicatorNum.setText("${currentIndex + 1}/${images.size}")
            }
            images.forEach {
                it.setEnableAutoPlay(enableAutoPlay)
            }
        }
    }

    /**
     * Unlike setImages, the container fills the window width and the window height minus
     * extraSpace, and the ratio comes from that size, not the images. Example: 1080x2340 with
     * extraSpace 240 gives height 2100 and a ratio of about 0.51.
     */
    fun setImagesFullScreen(images: List<ImagesBean>?, extraSpace: Int) {
        if (!images.isNullOrEmpty()) {
            container.layoutParams?.width = ScreenUtils.getWindowWidth(context)
            container.layoutParams?.height = ScreenUtils.getWindowHeight(context) - extraSpace
            // The fallbacks avoid a null division when the container has no layout params.
            aspectRatio = (container.layoutParams?.width?.toFloat() ?: 0f) / (container.layoutParams?.height ?: 1)
            imagesAdapter.setItemsAndNotify(images, true)
            if (images.size == 1) {
                ViewUtils.setGone(indicatorNum, indicatorIndex)
            } else {
                ViewUtils.show(indicatorNum, indicatorIndex)
                val currentIndex = viewPager.currentItem
                indicatorIndex.populate(images.size, currentIndex)
                indicatorIndex.setIndicatorSelect(currentIndex)
                indicatorNum.setText("${currentIndex + 1}/${images.size}")
            }
            images.forEach {
                it.setEnableAutoPlay(enableAutoPlay)
            }
        }
    }

    /**
     * Pins the dot strip to the parent's bottom with 8 dp padding and a 12 dp height. Its parent
     * must be a RelativeLayout, since the params are cast to that type.
     */
    fun adjustIndicatorLayout() {
        (indicatorIndex.layoutParams as RelativeLayout.LayoutParams?)?.removeRule(RelativeLayout.BELOW)
        (indicatorIndex.layoutParams as RelativeLayout.LayoutParams?)?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        indicatorIndex.setPadding(0, 0, 0, 8.dpToPxRounded())
        indicatorIndex.layoutParams?.height = 12.dpToPxRounded()
    }

    fun setPreview(preview: Boolean) {
        isPreview = preview
    }

    fun setPreviewInteractCallback(interactCallback: OnPointMoveListener?) {
        imagesAdapter.setInteractCallback(interactCallback)
    }

    /**
     * Preview true disables sliding and false enables it.
     */
    override fun onPreviewChanged(isPreview: Boolean) {
        slideListener?.onSlideChanged(!isPreview)
        this.isPreview = isPreview
    }

    /**
     * Answers true for both directions and every page, so anything that checks this treats the
     * view as always scrollable sideways.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return true
    }

    /**
     * Does nothing when autoplay is off or the page has no live photo holder.
     */
    private fun playLivePhoto(pageIndex: Int) {
        if (enableAutoPlay) {
            findLivePhotoView(pageIndex)?.autoPlayIfVisible()
        }
    }

    private fun pauseLivePhoto(pageIndex: Int) {
        findLivePhotoView(pageIndex)?.pause()
    }

    /**
     * Finds the holder through the pager's inner RecyclerView; it returns null when the page isn't
     * bound or isn't a live photo page.
     */
    private fun findLivePhotoView(pageIndex: Int): LivePhotoWithSwitchView? {
        return (viewPager.findRecyclerView()?.findViewHolderForAdapterPosition(pageIndex) as? LivePhotoViewHolder)
            ?.getLivePhotoView()
    }

    interface OnSlideListener {
        fun onSlideChanged(enable: Boolean)
    }

}
