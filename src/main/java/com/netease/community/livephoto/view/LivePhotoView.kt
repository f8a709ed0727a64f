/*
 * Shows a live photo as a cover image with a muted video on top, which is inflated from a stub the
 * first time it plays. `bind` stores the data, works out the aspect ratio, loads the cover, and
 * then either plays or stops. An internal playback callback drives the `playing` flag, whose
 * setter calls `Listener.onPlayChanged` only on a real change. That callback also hides the video
 * when playback ends. `stopVideo` releases the player and hides it, so the cover shows again.
 * Single and double taps on the video are passed on to `Listener`.
 */
package com.netease.community.livephoto.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.res.setTapListeners
import com.netease.community.livephoto.data.LivePhotoData
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.modules.bzplayer.NTESVideoView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.playback.PlaybackState
import java.io.File
import video.player.DefaultVideoCallbacks
import video.source.LivePhotoSource
import player.components.VideoSurface

class LivePhotoView : FrameLayout {

    /** 封面 */
    val coverView: NTESImageView2
    fun setCoverDrawable(drawable: Drawable?) {
        coverView.setImageDrawable(drawable)
    }

    /** 获取封面图 */
    fun getCoverDrawable() = coverView.drawable

    /** 视频播放容器 */
    private val videoStub: ViewStub
    /** 视频播放 */
    private var videoView: NTESVideoView? = null
    /** 播放时的监听回调 */
    private val internalListener: DefaultVideoCallbacks
    /** 播放监听回调 */
    var videoListener: DefaultVideoCallbacks? = null

    /** 动图状态监听 */
    var listener: Listener? = null
    /** 当前数据 */
    private var livePhotoData: LivePhotoData? = null
    /** 当前尺寸宽高比 */
    private var ratio = 0f

    var showDefaultToastWhenError = true
    set(value) {
        // This setter affects only an existing player. `playVideo` applies the same value again,
        // so a value set before the first playback still takes effect.
        field = value
        videoView?.setShowDefaultToastWhenError(value)
    }

    /** 动图是否正在播放中 */
    val isPlaying get() = playing
    private var playing = false
        set(value) {
            // Repeated assignments of the same value do not call `onPlayChanged` again.
            val change = value != field
            field = value
            if (change) {
                listener?.onPlayChanged(value)
            }
        }

    // 是否需要处理dispatchTouchEvent事件
    var canDispatchTouchEvent = true

    // 播放view适配
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
        set(value) {
            field = value
            // The cover updates at once. The video surface reads `scaleType` only on the next
            // `playVideo`.
            coverView.scaleType = value
        }


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    init {
        View.inflate(getContext(), LayoutRes2.livephoto_view_layout, this)

        coverView = findViewById(ViewIds.cover)
        // The property initializer does not run the setter, so the initial scale type is applied
        // to the cover here.
        coverView.scaleType = scaleType
        videoStub = findViewById(ViewIds.stub_video)

        internalListener = object : DefaultVideoCallbacks() {

            override fun onStateChanged2(playbackState: Int) {
                super.onStateChanged2(playbackState)
                // 正常完毕
                if (playbackState == 4) {
                    // `playing` is cleared before the video is released, so the listener hears
                    // that playback stopped before the cover shows again.
                    playing = false
                    stopVideo()
                }
            }
            override fun onPlayFlowChanged(playFlow: PlaybackState) {
                super.onPlayFlowChanged(playFlow)
                // Every play-flow change marks the view as playing. Because of the setter, only
                // the first one notifies.
                playing = true
            }

            override fun onFinish() {
                super.onFinish()
                playing = false
                // This hides the video without releasing it.
                videoView?.visibility = View.GONE
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // When this is false, the view returns false and passes the event to nothing, including
        // its children.
        return if (canDispatchTouchEvent) {
            super.dispatchTouchEvent(ev)
        } else false
    }

    private fun inflateVideoView() {
        // A `ViewStub` can be inflated only once, so the inflated player is kept and reused.
        if (videoView == null) {
            videoView = videoStub.inflate() as NTESVideoView
        }
    }

    /**
     * 绑定动图
     * @param livePhoto 动图对象
     * @param autoPlay 是否自动播放
     * @param loadCover 是否加载封面图，默认需要加载
     */
    fun bind(livePhoto: LivePhotoData, ratio: Float = 0f, autoPlay: Boolean = false, loadCover: Boolean = true) {
        livePhotoData = livePhoto

        // An explicit non-zero ratio always wins. With ratio 0 and a `NetLivePhoto` of 1080x1920,
        // the ratio becomes 1080/1920 = 0.5625. With height 0 or a `LivePhotoInfo`, it stays 0.
        this.ratio = if (ratio == 0f && livePhoto is NetLivePhoto && livePhoto.height != 0) livePhoto.width.toFloat() / livePhoto.height else ratio
        if (loadCover) {
            loadCover(livePhoto)
        }    
        if (autoPlay) {
            playVideo(livePhoto)
        } else {
            // If playback has never started, this does nothing.
            stopVideo()
        }
    }

    private fun loadCover(livePhoto: LivePhotoData) {
        // For local data, the split image is used first, then the uri, then a file at `path`.
        // Network data loads from its url.
        when(livePhoto) {
            is LivePhotoInfo -> {
                if(livePhoto.isSplit) {
                    coverView.loadImage(livePhoto.splitImageFilePath)
                } else {
                    if (livePhoto.uri != null) {
                        coverView.loadImage(livePhoto.uri!!.toString())
                    } else {
                        coverView.loadImageFromFile(null, File(livePhoto.path), false)
                    }
                }
            }
            is NetLivePhoto -> {
                coverView.loadImage(livePhoto.url)
            }
        }
    }

    fun replay() {
        // This does nothing before the first `bind`. Otherwise it reuses the ratio stored by that
        // bind.
        val data = livePhotoData ?: return
        playVideo(data)
    }

    private fun playVideo(livePhoto: LivePhotoData) {
        inflateVideoView()

        val source = LivePhotoSource(livePhoto, ratio)
        videoView?.also { video ->
            video.isMute = true
            // The previous playback is released before the player is set up with a new source.
            video.release()
            video.setShowDefaultToastWhenError(showDefaultToastWhenError)
            video.visibility = View.VISIBLE
            // 由调用方手动销毁
            video.setDestroyManual(true)

            video.setBackgroundColor(Color.TRANSPARENT)
            // CENTER_CROP maps to one surface mode, and every other scale type maps to the other.
            video.getComponent(VideoSurface::class.java).setScaleType(
                if(scaleType == ImageView.ScaleType.CENTER_CROP) 2 else 0
            )

            video.addListener2(internalListener)
            videoListener?.let {
                video.addListener2(it)
            }

            video.setSource(source)
            video.isMute = true
            // Setting a click listener makes the video clickable, so it takes clicks instead of
            // letting them fall through to views beneath it.
            video.setOnClickListener { }
            // A single tap calls `onClick`. A double tap calls `onTouch` with the motion event.
            video.setTapListeners(
                onSingleTapDone = { listener?.onClick() },
                onDoubleTapDone = { listener?.onTouch(it) }
            )
            // `prepare` runs last, after the listeners and the source are in place.
            video.prepare()
        }
    }

    /** 停止播放并隐藏视频,显示封面图 */
    fun stopVideo() {
        // Before the first playback, `videoView` is null and both calls do nothing.
        videoView?.release()
        videoView?.visibility = View.GONE
    }

    /**
     * `onClick` and `onTouch` come from taps on the video, and `onPlayChanged` comes from changes
     * to `playing`.
     */
    interface Listener {
        fun onClick()
        fun onTouch(e: MotionEvent)
        fun onPlayChanged(isPlay: Boolean)
    }
}
