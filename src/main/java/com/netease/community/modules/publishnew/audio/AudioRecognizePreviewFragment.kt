/*
 * Shows a panel page that previews the result of recognizing recorded audio, and lets the user
 * retry when recognition fails. The companion show() builds the fragment and hands the record
 * paths, URL and duration to the panel factory under the keys the fragment later reads from its
 * arguments. On view creation the fragment binds the local audio, observes the view model's state
 * and starts recognition. Each state change switches which containers are visible in handleState,
 * and refreshTheme reloads the status icon for day or night mode.
 */
package com.netease.community.modules.publishnew.audio

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.reader.detail.beans.VoiceInfo
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import actionbar.createCloseBar
import app.databinding.VoiceDetailBinding
import app.pager.PanelListener
import res.AppLayouts as LayoutRes2
import app.theme.ThemeManager2
import app.theme.ThemeRefreshable
import topbar.SectionBuilder

class AudioRecognizePreviewFragment : BaseVDBFragment<VoiceDetailBinding>(), PanelListener, ThemeRefreshable {

    /**
     * Set only by onPanelShow; until then, closing does nothing because of the null-safe call.
     */
    private var panel: FragmentPagePanel? = null
    private val viewModel by viewModels<AudioRecognizePreviewModel>()

    private fun onCloseClicked(v: View) {
        panel?.goBackOrDismiss()
    }

    override fun hasTopBar(): Boolean {
        return true
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.panel = dialog
    }

    override fun createTopBar(): SectionBuilder {
        val topBar = createCloseBar(this, "预览效果") {
            onCloseClicked(it)
        }
        topBar.position = 0
        return topBar
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_audio_recognize_preview
    }

    /**
     * Read once, on first access; a missing list or missing arguments give an empty list, so
     * recognition never receives null paths.
     */
    private val recordPaths by lazy {
        arguments?.getStringArrayList(KEY_RECORD_PATH)?.toList() ?: emptyList()
    }

    /**
     * The default applies when the key is absent or holds null, so this is null only when the
     * fragment has no arguments.
     */
    private val recordUrl by lazy {
        arguments?.getString(KEY_RECORD_URL, "")
    }

    /**
     * Retry reuses the same cached paths and URL that the first recognition used.
     */
    private fun onRetryClicked(v: View) {
        viewModel.recognize(recordPaths, recordUrl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val voiceInfo = VoiceInfo().apply {
            voiceLocalPath = recordPaths
            // Falls back to 0 when the duration key or the arguments bundle is missing.
            voiceDuration = arguments?.getFloat(KEY_RECORD_DURATION, 0f) ?: 0f
        }
        binding.setVoiceInfo(voiceInfo)
        // Flushes the binding now, so the audio view shows the voice info before the first state
        // arrives.
        binding.executePendingBindings()
        binding.playTime.setOnClickListener {
            onRetryClicked(it)
        }
        viewModel.state.observe(viewLifecycleOwner) {
            handleState(it)
        }
        // Observation is registered before recognition starts, so the first state change reaches
        // handleState.
        viewModel.startRecognize(recordPaths, recordUrl)
    }

    /**
     * Loading shows only the top container; failure shows the retry hint with playTime clickable;
     * Ready hides the retry trigger.
     */
    private fun handleState(state: VoiceState) {
        val binding = binding
        when(state) {
            is VoiceState.Unavailable -> {
                // 识别中，显示加载
                binding.topContainer.setVisible(true)
                binding.scrollView.setVisible(false)
                binding.bottomContainer.setVisible(false)
            }
            is VoiceState.Empty -> {
                // 识别失败，显示重试
                binding.topContainer.setVisible(false)
                binding.scrollView.setVisible(false)
                binding.bottomContainer.setVisible(true)
                binding.durationText.text = "内容识别失败，点击重试"
                binding.playTime.setVisible(true)
            }
            is VoiceState.Ready -> {
                // 识别完成
                binding.topContainer.setVisible(false)
                val voiceInfoBean: VoiceInfo = state.data
                // Worked example: an empty transcript with a non-empty status gives hasTitle false
                // and hasStatus true, so the "no text" hint, the bottom container and the scroll
                // view show, while the divider stays hidden.
                val hasTitle = voiceInfoBean.transcript.isNullOrEmpty().not()
                binding.titleText.setVisible(hasTitle)
                binding.titleText.text = voiceInfoBean.transcript ?: ""
                val hasStatus = voiceInfoBean.voiceStatusInfo?.status.isNullOrEmpty().not()
                binding.subtitleText.text = voiceInfoBean.voiceStatusInfo?.status ?: ""
                binding.container.setVisible(hasStatus)
                // Visibility follows the day icon even in dark mode, where the night icon is what
                // gets loaded.
                binding.avatarImage.setVisible(voiceInfoBean.voiceStatusInfo?.icon.isNullOrEmpty().not())
                var avatarUrl: String? = voiceInfoBean.voiceStatusInfo?.icon
                if(ThemeManager2.getInstance().isDarkMode()) {
                    avatarUrl = voiceInfoBean.voiceStatusInfo?.nightIcon
                }
                binding.avatarImage.loadImage(avatarUrl)
                // When hasTitle is true neither hint is written, and the bottom container is
                // hidden anyway.
                if(hasStatus && !hasTitle) {
                    binding.durationText.text = "未识别到文字，仅展示语音和状态"
                }
                if (!hasStatus && !hasTitle) {
                    binding.durationText.text = "未识别到状态和文字"
                }
                binding.divider.setVisible(hasStatus && hasTitle)
                binding.bottomContainer.setVisible(!hasTitle)
                binding.scrollView.setVisible(hasStatus || hasTitle)
                binding.playTime.setVisible(false)
            }
        }
    }

    override fun refreshTheme() {
        // Only a Ready state has an icon to refresh; visibility is not recalculated here.
        val value = viewModel.state.value
        if (value is VoiceState.Ready) {
            value.data.voiceStatusInfo?.let {
                binding.avatarImage.loadImage(
                    if (ThemeManager2.getInstance().isDarkMode()) {
                        it.nightIcon
                    } else {
                        it.icon
                    }
                )
            }
        }
    }

    companion object {
        fun show(
            activity: FragmentActivity?,
            recordPath:List<String>?,
            recordUrl:String?,
            recordDuration:Float?,
            dismissListener: DialogInterface.OnDismissListener? = null
        ) {
            if (activity != null) {
                val factory = PagePanelHelper.FACTORY
                val fm = activity.supportFragmentManager
                val context = Core.context()
                val fragmentArgs = Bundle()
                // Creates the fragment by reflection through its no-argument constructor, using
                // the app context's class loader.
                val created = FragmentFactory.loadFragmentClass(
                    context.classLoader,
                    AudioRecognizePreviewFragment::class.java.name
                ).getConstructor().newInstance()
                // The bundle unparcels values with the fragment's class loader.
                fragmentArgs.classLoader = created.javaClass.classLoader
                created.arguments = fragmentArgs
                val fragment = created as AudioRecognizePreviewFragment
                val args = Bundle()
                // putStringArrayList needs an ArrayList, so the list is copied, and a null list
                // becomes empty.
                args.putStringArrayList(KEY_RECORD_PATH,ArrayList(recordPath ?: emptyList()) )
                args.putString(KEY_RECORD_URL,recordUrl)
                args.putFloat(KEY_RECORD_DURATION,recordDuration ?: 0f)
                // The panel gets the fragment, the record arguments and the optional dismiss
                // listener; when activity is null, nothing is shown.
                factory.newPanel(fm, fragment, args,dismissListener)
            }

        }

        private const val KEY_RECORD_PATH = "KEY_RECORD_PATH"
        private const val KEY_RECORD_DURATION = "KEY_RECORD_DURATION"
        private const val KEY_RECORD_URL = "KEY_RECORD_URL"
    }
}
