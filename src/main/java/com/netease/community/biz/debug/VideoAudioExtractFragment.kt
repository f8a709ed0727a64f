/*
 * A debug screen that lets the user pick a video with the system file picker, pull its audio track
 * into a file in app-specific external storage, and preview the result. The layout's data binding
 * holds both the DebugData view model and this fragment, so its controls call pickVideoFile,
 * startAudioExtraction and previewAudio. A pick result stores videoUri and tells the view model.
 * Extraction runs on an IO coroutine and switches to the main thread for progress, success and
 * error updates. Calls must go in order: pick, then extract, then preview.
 */
package com.netease.community.biz.debug

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.chat.session.basic.file.audio.FileAudioPreviewPage
import com.netease.newsreader.common.base.view.ToastUtils
import app.databinding.DebugExtractBinding
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import audio.AudioExtractor
import app.callback2.FragmentIntentHelper
import app.R
import topbar.SectionBuilder
import barbuilder.addBackButton
import barbuilder.createDefaultBar
import barbuilder.setText
import java.io.File

class VideoAudioExtractFragment : BaseVDBFragment<DebugExtractBinding>() {

    /**
     * Set only from an accepted picker result; startAudioExtraction refuses to run while it is
     * null.
     */
    private var videoUri: Uri? = null
    private val viewModelLazy = viewModels<DebugData>()
    /**
     * Assigned on the main thread once extraction succeeds, and read by previewAudio.
     */
    private var audioFile: File? = null

    override fun createTopBar(): SectionBuilder {
        return createDefaultBar(this) {
            addLeftComponent {
                addBackButton(this@VideoAudioExtractFragment)
            }
            addMiddleComponent {
                addTitle {
                    setText("视频音频提取")
                }
            }
        }
    }

    override fun getLayoutId3(): Int = R.layout.layout_video_audio_extract_fragment

    private fun obtainViewModel(): DebugData = viewModelLazy.value

    private fun initViews() {
    }

    private fun initListeners() {
    }

    private suspend fun extractAudioFromVideo(
        videoUri: Uri
    ) {
        val audioPath = requireContext().getExternalFilesDir("audio_extract")
        if (!audioPath!!.exists()) {
            audioPath.mkdirs()
        }
        // The millisecond timestamp keeps each run's file name distinct, e.g. format "MP3" gives
        // "audio_123.mp3".
        val timestamp = System.currentTimeMillis()
        val format = obtainViewModel().format.lowercase()
        val outputFile = File(audioPath, "audio_${timestamp}.${format}")

        // The caller runs this on Dispatchers.IO, so view model updates are switched to Main.
        withContext(Dispatchers.Main) {
            obtainViewModel().onProgress(10, "准备提取...")
        }

        // 执行音频提取
        AudioExtractor.extractAudio(videoUri, outputFile.absolutePath)

        // 提取成功
        withContext(Dispatchers.Main) {
            // Reached only if extractAudio returns normally; any exception it throws propagates to
            // the catch in startAudioExtraction.
            obtainViewModel().onProgress(100, "提取完成")
            obtainViewModel().onExtractSuccess(outputFile)
            audioFile = outputFile
            ToastUtils.showToast(requireContext(), "音频提取完成！")
        }
    }

    /**
     * Intended for use after a successful extraction has set audioFile; passes the file's name and
     * byte length to the preview page.
     */
    fun previewAudio() {
        FileAudioPreviewPage.launch(
            requireContext(),
            Uri.fromFile(audioFile), audioFile?.name ?: "", audioFile?.length() ?: 0L
        )
    }

    fun pickVideoFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "video/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }

        try {
            // Request code 1001 must match the check in onActivityResult.
            startActivityForResult(intent, 1001)
        } catch (e: Exception) {
            ToastUtils.showToast(requireContext(), "无法打开文件选择器: ${e.message}")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and other request codes are ignored, so any earlier videoUri stays in
        // place.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->
                try {
                    videoUri = uri

                    obtainViewModel().onFileSelected(uri)
                } catch (e: Exception) {
                    ToastUtils.showToast(requireContext(), "选择文件失败: ${e.message}")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding the fragment as well as the view model lets layout click handlers call this
        // fragment's public methods.
        binding3.setDebugData(obtainViewModel())
        binding3.setExtractFragment(this@VideoAudioExtractFragment)
        binding3.lifecycleOwner = this
        // 初始化UI组件
        initViews()
        initListeners()
    }

    fun startAudioExtraction() {
        if (videoUri == null) {
            ToastUtils.showToast(requireContext(), "请先选择视频文件")
            return
        }
        // The view model is told on the main thread, before the background work starts.
        obtainViewModel().onExtractStart()
        // Tying the coroutine to lifecycleScope cancels it when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                extractAudioFromVideo(videoUri!!)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // When the exception has no message, the string template produces the text
                    // "null".
                    obtainViewModel().onExtractError("${e.message}")
                    ToastUtils.showToast(requireContext(), "音频提取失败: ${e.message}")
                }
            }
        }
    }

    companion object {
        /**
         * Opens this fragment inside a host activity through FragmentIntentHelper, with the class
         * name as both string arguments and an empty Bundle.
         */
        fun launch(context: Context) {
            context.startActivity(
                FragmentIntentHelper.createIntent(
                    context,
                    VideoAudioExtractFragment::class.java.name,
                    VideoAudioExtractFragment::class.java.name,
                    Bundle()
                )
            )
        }
    }
}
