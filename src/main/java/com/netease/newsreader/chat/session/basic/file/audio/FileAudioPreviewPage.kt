/*
 * Shows a preview of an audio file in a fragment that reuses a video player binding. It can be
 * opened two ways. newInstance embeds it and turns the top bar off, while launch opens it on its
 * own screen with a back button and a fixed title. Both routes store the audio Uri, file name,
 * file size and top-bar flag in the arguments. onCreate reads the Uri, and onViewReady builds the
 * player and source from those values and prepares it. onPause pauses playback, and onDestroy
 * stops it.
 */
package com.netease.newsreader.chat.session.basic.file.audio

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.bzplayer.api.config.KitType
import app.databinding.VideoPlayerBinding3 as VideoPlayerBinding
import app.callback2.FragmentIntentHelper
import app.player.PlayerFacade
import app.R
import video.source.VideoSourceFactory
import topbar.ComponentSection
import topbar.ToolbarItem
import topbar.SectionBuilder as TopBar
import topbar.TopBarBuilder
import garvirex.buildOverlayBar

class FileAudioPreviewPage : BaseVDBFragment<VideoPlayerBinding>() {
    private var audioUri: Uri? = null

    override fun getLayoutId3(): Int {
        return R.layout.layout_file_audio_preview_page
    }

    override fun createTopBar(): TopBar? {
        // When the fragment has no arguments, the comparison sees null and the bar is still built.
        // With arguments present but the key missing, Bundle.getBoolean returns false, so the bar
        // is hidden.
        if (arguments?.getBoolean("SHOW_TOP_BAR") == false) {
            return null
        }
        return buildOverlayBar(this) { configureTopBar(this) }
    }

    private fun configureTopBar(bar: ComponentSection.ComponentBar) {
        bar.addLeftComponent { configureLeftBar(this) }
        bar.addMiddleComponent { configureMiddleBar(this) }
    }

    private fun configureLeftBar(bar: TopBarBuilder) {
        bar.backBtn(this)
    }

    private fun configureMiddleBar(bar: TopBarBuilder) {
        bar.addTitle { setTitleText(this) }
    }

    /**
     * 设置标题
     */
    private fun setTitleText(title: ToolbarItem.TitleItem) {
        title.text = "音频预览"
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        val videoView = binding.videoView
        videoView.setup(
            PlayerFacade.createPlayer(
                KitType.AUDIO_PREVIE,
                activity
            )
        )
        // Sets a fully transparent background colour on the player view.
        videoView.setBackgroundColor(0)
        // audioUri is already set here because onCreate runs before the view is ready. The name
        // and size fall back to an empty string and 0 only when there are no arguments at all.
        videoView.setSource(
            VideoSourceFactory.create(
                audioUri.toString(),
                1,
                arguments?.getString("FileVideoName") ?: "",
                arguments?.getLong("FileVideoSize") ?: 0L
            )
        )
        videoView.prepare()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishSingleActivity()
        audioUri = arguments?.getParcelable<Uri>("AUDIO_URI")
    }

    override fun onDestroy() {
        // The player is stopped before the base class handles destruction, while the binding is
        // still reachable.
        binding.videoView.stop()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Only clears play-when-ready, so playback pauses without stopping the player; the full
        // stop happens in onDestroy.
        binding.videoView.setPlayWhenReady(false)
    }

    companion object {
        /**
         * 创建[FileAudioPreviewPage]的实例
         */
        fun newInstance(
            context: Context,
            audioUri: Uri,
            fileName: String,
            fileSize: Long
        ): FileAudioPreviewPage {
            val bundle = Bundle().apply {
                putParcelable("AUDIO_URI", audioUri)
                putString("FileVideoName", fileName)
                putLong("FileVideoSize", fileSize)
                putBoolean("SHOW_TOP_BAR", false)
            }
            // Loads this class through the context's class loader and calls its no-argument
            // constructor. The final cast holds because the loaded class name is this class's own.
            val fragmentClass = FragmentFactory.loadFragmentClass(
                context.classLoader,
                FileAudioPreviewPage::class.java.name
            )
            val fragment: Fragment = fragmentClass.getConstructor().newInstance()
            // Giving the Bundle the fragment's class loader lets the Parcelable Uri be read back
            // with that loader.
            bundle.classLoader = fragment.javaClass.classLoader
            fragment.arguments = bundle
            return fragment as FileAudioPreviewPage
        }

        /**
         * Unlike newInstance, this starts a separate screen through an intent built for this
         * fragment class, and it asks for the top bar to be shown.
         */
        fun launch(context: Context, audioUri: Uri, fileName: String, fileSize: Long) {
            context.startActivity(
                FragmentIntentHelper.createIntent(
                    context,
                    FileAudioPreviewPage::class.java.name,
                    FileAudioPreviewPage::class.java.name, Bundle().apply {
                        putParcelable("AUDIO_URI", audioUri)
                        putString(
                            "FileVideoName",
                            fileName
                        )
                        putLong("FileVideoSize", fileSize)
                        putBoolean("SHOW_TOP_BAR", true)
                    })
            )
        }
    }
}
