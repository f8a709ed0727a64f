/*
 * A ViewPager that pages through album files and stops or starts live-photo and video playback as
 * the selected page changes. The adapter and a PageChangeDispatcher are fixed in init through the
 * base-class calls, because the overridden setAdapter ignores its argument and the overridden add
 * and remove listener methods only edit a private list. On every selection the dispatcher stops
 * media on the previous page and may play the new one. Only after that does it forward the event
 * to the listed listeners. Pausing a bound lifecycle stops media on the current page.
 */
package com.netease.newsreader.common.album.app.gallerynew

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.gallery.MediaPagerAdapter
import com.netease.community.livephoto.view.LivePhotoSwitch
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.widget.galleryview.photo.GalleryLivePhotoView
import com.netease.newsreader.common.album.widget.galleryview.video.GalleryVideoView

class GalleryViewNew(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {

    companion object {}

    private val adapter: MediaPagerAdapter<AlbumFile> = GalleryPagerAdapter(getContext())
    /**
     * Page whose media was last made current; dispatchPageSelected reads it to release the
     * previous page before overwriting it.
     */
    private var currentPosition = 0
    private val pageChangeListeners: MutableList<OnPageChangeListener> = ArrayList()
    private val pageChangeDispatcher = PageChangeDispatcher(this)
    /**
     * Auto-play choice for a page change started by selectPage; true for any other page change.
     */
    private var selectAutoPlay = true
    private val lifecycleObserver = LifecycleEventObserver { _, event: Lifecycle.Event ->
        if (event == Lifecycle.Event.ON_PAUSE) {
            releaseCurrentMedia()
        }
    }

    var autoPlayLivePhoto = true
    var autoPlayVideo = true

    /**
     * The base versions are called here because this class's overrides of both methods skip the
     * base pager.
     */
    init {
        super.setAdapter(adapter)
        super.addOnPageChangeListener(pageChangeDispatcher)
    }

    private fun releaseCurrentMedia() {
        releaseMediaAt(currentItem)
    }

    /**
     * A null view means the page is not created (outside the offscreen limit), so nothing is
     * stopped; other view types are ignored.
     */
    private fun releaseMediaAt(position: Int) {
        adapter.findViewByPosition(position)?.let {
            when (it) {
                is GalleryLivePhotoView -> it.stopLivePhoto()
                is GalleryVideoView -> it.stop()
            }
        }
    }

    private fun playCurrentMedia() {
        adapter.findViewByPosition(currentItem)?.let {
            when {
                // A live photo is not forced to play: it plays only if its own switch is open.
                it is GalleryLivePhotoView && autoPlayLivePhoto -> it.playIfSwitchOpen()
                it is GalleryVideoView && autoPlayVideo -> it.play()
            }
        }
    }

    private fun applyData(data: List<AlbumFile>, initPos: Int, autoPlay: Boolean) {
        adapter.setItems(data)
        adapter.notifyDataSetChanged()
        // Count 5 gives limit 3 and count 3 gives limit 2; with 2 or fewer items the limit set
        // earlier stays.
        if (adapter.count > 3) {
            offscreenPageLimit = 3
        } else if (adapter.count > 2) {
            offscreenPageLimit = 2
        }
        // An out-of-range initPos, for example -1 or data.size, selects nothing; the post lets the
        // pager lay out the new items first.
        if (initPos in data.indices) {
            post { selectPage(initPos, autoPlay) }
        }
    }

    private fun selectPage(position: Int, autoPlay: Boolean) {
        val oldPosition = currentItem
        // ViewPager reports onPageSelected from inside a non-smooth setCurrentItem, so the flag
        // must be set before the call and reset after it.
        selectAutoPlay = autoPlay
        setCurrentItem(position, false)
        selectAutoPlay = true
        // ViewPager sends no onPageSelected when the item is unchanged, so a start at page 0 on
        // page 0 is dispatched here to still play it.
        if (position == oldPosition) {
            pageChangeDispatcher.dispatchPageSelected(position, autoPlay)
        }
    }

    fun setData(data: List<AlbumFile>, initPos: Int, autoPlay: Boolean = true) {
        // Posted, so the data is applied on a later UI-thread pass; the initial selection is
        // posted once more inside applyData.
        post {
            applyData(data, initPos, autoPlay)
        }
    }

    fun setOnItemClickListener(listener: OnClickListener) {
        adapter.setOnViewClickListener(listener)
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    fun setOnSwitchStateChangeListener(listener: LivePhotoSwitch.OnSwitchStateChangeListener) {
        adapter.setOnSwitchStateChangeListener(listener)
    }

    fun setOnVideoStateChangedListener(listener: GalleryVideoView.OnVideoStateChangedListener) {
        adapter.setOnVideoStateChangedListener(listener)
    }

    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        pageChangeListeners.add(listener)
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        // do nothing
    }

    override fun removeOnPageChangeListener(listener: OnPageChangeListener) {
        pageChangeListeners.remove(listener)
    }

    class PageChangeDispatcher(private val gallery: GalleryViewNew) :
        SimpleOnPageChangeListener() {
        /**
         * From page 2 to page 3, the view at page 2 is stopped and currentPosition becomes 3. If
         * autoPlay is set, page 3 then plays, and only then are listeners told.
         */
        fun dispatchPageSelected(position: Int, autoPlay: Boolean) {
            gallery.releaseMediaAt(gallery.currentPosition)
            gallery.currentPosition = position
            if (autoPlay) {
                gallery.playCurrentMedia()
            }

            gallery.pageChangeListeners.forEach {
                it.onPageSelected(position)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            gallery.pageChangeListeners.forEach {
                it.onPageScrollStateChanged(state)
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            gallery.pageChangeListeners.forEach {
                it.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        }

        override fun onPageSelected(position: Int) {
            // Reads true unless the call comes from selectPage, so swipes always use the
            // autoPlayLivePhoto and autoPlayVideo settings.
            dispatchPageSelected(position, gallery.selectAutoPlay)
        }

    }
}
