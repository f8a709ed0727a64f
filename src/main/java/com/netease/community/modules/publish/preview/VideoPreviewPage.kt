/*
 * Shows a full-screen preview of a chosen video and lets the user cancel or go on to pick a cover
 * frame. The companion start stores the caller's listener in a static map under a random UUID and
 * passes only that id and the video Uri in the fragment arguments. onCreate reads both back, and
 * onDestroy drops the map entry once the activity is finishing. When FrameExtractorFragment hands
 * back a frame file, the listener receives the video Uri, the cover file and its size, and the
 * host activity finishes.
 */
package com.netease.community.modules.publish.preview

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.databinding.VideoPlayerBinding2 as VideoPlayerBinding
import app.storage.MemoryCache2 as MemoryCache
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.bzplayer.api.config.KitType
import com.netease.community.modules.publish.frame.FrameExtractorFragment
import app.player.PlayerFacade
import video.player.DefaultPlayerListener
import app.player.source.PlayerSource
import app.R
import app.callback2.FragmentIntentHelper
import app.text2.TimeUtils
import java.io.File
import java.util.UUID

class VideoPreviewPage : BaseVDBFragment<VideoPlayerBinding>() {

    /**
     * Read from the arguments in onCreate; if it is absent, the extract click does nothing.
     */
    private var videoFrameUri: Uri? = null
    /**
     * Looked up by id rather than passed in, because the listener cannot travel inside the
     * arguments Bundle.
     */
    private var frameCallback: PreviewResultListener? = null

    interface PreviewResultListener {
        fun onFinished(videoUri: Uri?, coverFile: File?, whRatio: Float, width: Long, height: Long)

        fun onCancel()
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        val videoView = getViewBinding().videoView
        videoView.setup(PlayerFacade.createPlayer(KitType.VIDEOPREVIE, activity))
        videoView.addListener2(object : DefaultPlayerListener() {

            override fun onStateChanged2(playbackState: Int) {
                super.onStateChanged2(playbackState)
                // once playback reaches state 4, prepare again and stay paused
                if(playbackState == 4){
                    getViewBinding().videoView.prepare()
                    getViewBinding().videoView.setPlayWhenReady(false)
                }
            }

        })
        videoView.setSource(PlayerSource(videoFrameUri.toString()))
        videoView.prepare()
        getViewBinding().imageView.setOnClickListener(this::onBackClick)
        getViewBinding().subtitleView.setOnClickListener(this::onCloseClick)

        // A positive timestamp under this key replaces the subtitle with the scheduled tip,
        // followed by the formatted time on a new line, and shrinks the text to fit both lines.
        if(MemoryCache.getLong("KEY_PUBLISH_SCHEDULED_RELEASE")>0){
            getViewBinding().subtitleView.text = Core.context().getString(R.string.rec_post_tip_scheduled) + "\n" +TimeUtils.formatTime(MemoryCache.getLong("KEY_PUBLISH_SCHEDULED_RELEASE"), "M月d日 E HH:mm")
            getViewBinding().subtitleView.setTextSize(11.5f);
        }

        getViewBinding().titleView.setOnClickListener(this::onExtractClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoFrameUri = arguments?.getParcelable("VIDEO_FRAME_URI")
        frameCallback = loadCallback(arguments?.getString("FRAME_EXTRACTOR_CALLBACK_ID"))
    }

    override fun onDestroy() {
        getViewBinding().videoView.stop()
        // The entry is removed only when the activity is finishing, so a fragment destroyed for
        // recreation can still find its listener in the next onCreate. A missing id removes the ""
        // key instead.
        if (activity?.isFinishing == true) callbacks.remove(arguments?.getString("FRAME_EXTRACTOR_CALLBACK_ID") ?: "")
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        getViewBinding().videoView.setPlayWhenReady(false)
    }

    override fun getLayoutId3(): Int {
        return R.layout.layout_video_preview_page
    }

    private fun onExtractClick(view: View) {
        videoFrameUri?.let {
            // onFrameExtracted is handed over as the result callback, and the application context
            // stands in when the fragment is detached.
            FrameExtractorFragment.startMe(
                activity ?: Core.context(), it, null, null, this::onFrameExtracted
            )
        }
    }

    /**
     * Leaves without telling the listener anything, unlike onCloseClick, which reports onCancel
     * first.
     */
    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onCloseClick(view: View) {
        frameCallback?.onCancel()
        activity?.onBackPressed()
    }

    /**
     * A null file means no frame was chosen, so the listener is skipped but the activity still
     * finishes.
     */
    private fun onFrameExtracted(
        file: File?, whRatio: Float, width: Long, height: Long
    ) {
        if (file != null) {
            frameCallback?.onFinished(videoFrameUri, file, whRatio, width, height)
        }
        activity?.finish()
    }

    companion object {
        /**
         * Static, so entries live for the whole process until onDestroy removes them.
         */
        private val callbacks: MutableMap<String, PreviewResultListener?> = mutableMapOf()

        fun loadCallback(callbakId: String?): PreviewResultListener? {
            // A null id is looked up as the "" key.
            return callbacks.get(callbakId ?: "")
        }

        fun start(
            context: Context, videoUri: Uri?, callback: PreviewResultListener?
        ) {
            // With no Uri, nothing is registered and no screen is started.
            if (videoUri == null) return

            val callbackId = UUID.randomUUID().toString()
            callbacks[callbackId] = callback

            context.startActivity(
                FragmentIntentHelper.createIntent(
                    context, VideoPreviewPage::class.java.name,
                    VideoPreviewPage::class.java.name,
                    Bundle().apply {
                        putParcelable("VIDEO_FRAME_URI", videoUri)
                        putString("FRAME_EXTRACTOR_CALLBACK_ID", callbackId)
                    }).apply {
                    this.putExtra("fragment_status_bar_type", 6)
                })
        }
    }
}
