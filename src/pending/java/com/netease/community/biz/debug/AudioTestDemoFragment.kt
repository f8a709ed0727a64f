/*
 * Builds a debug screen that records and replays audio through ChatAudioManager and tunes
 * audio-processing settings. onViewCreated calls initAllControls, which wires three buttons and a
 * series of switches, seek bars and a radio group. Every setting control first loads an int or
 * float stored under a string key, with a default, through Support.instance.getHttpClient, and
 * shows it. Only then does it attach a listener that writes each change back, so setting the
 * initial state writes nothing. The recording flag is shared by the three buttons: it switches the
 * record button between start and stop and blocks both playback buttons while true.
 */
package com.netease.community.biz.debug

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import app.databinding.SettingsPanelBinding
import app.callback2.FragmentIntentHelper
import res.AppLayouts as LayoutRes2
import titlebar.createTitleResBar
import topbar.ComponentSection
import topbar.SectionBuilder
import topbar.ToolbarItem
import topbar.TopBarBuilder
import java.util.Locale

class AudioTestDemoFragment : BaseVDBFragment<SettingsPanelBinding>() {

    /**
     * True from a started recording until the next stop click, and read by all three button
     * handlers.
     */
    private var recording = false
    /**
     * Set from uploadPaths index 1 when a recording finishes and played by button3; while still
     * null, play receives an empty path.
     */
    private var recordedFilePath: String? = null
    /**
     * Set from uploadPaths index 0 when a recording finishes and replayed by button1, with an
     * empty path while still null.
     */
    private var playbackFilePath: String? = null
    /**
     * Span added to the base gain of 1 at full seekBar2 progress: with 5, progress 100 gives 6.0
     * and the default gain 1.5 sits at progress 10.
     */
    private var gainRange = 5

    companion object {
        /**
         * Opens this fragment through FragmentIntentHelper, passing the class name for both name
         * arguments and an empty bundle, and starts it from the given context.
         */
        fun launch(context: Context) {
            val bundle = Bundle()
            val fragmentIntent = FragmentIntentHelper.createIntent(
                context, AudioTestDemoFragment::class.java.name, AudioTestDemoFragment::class.java.name, bundle
            )
            context.startActivity(fragmentIntent)
        }
    }

    /**
     * Gives the left slot a back button bound to this fragment and the middle slot the title; it
     * runs inside createTopBar's builder block.
     */
    private fun configureTopBar(toolbar: ComponentSection.ComponentBar) {
        toolbar.addLeftComponent {
            configureLeft(this@AudioTestDemoFragment, this)
        }
        toolbar.addMiddleComponent {
            configureMiddle(this)
        }
    }

    private fun configureMiddle(middle: TopBarBuilder) {
        middle.addTitle {
            configureTitle(this)
        }
    }

    private fun configureTitle(title: ToolbarItem.TitleItem) {
        title.setText("录音测试")
    }

    private fun configureLeft(fragment: AudioTestDemoFragment, left: TopBarBuilder) {
        left.addBackButton(fragment)
    }

    /**
     * Listener for button1 replays, and nothing reacts when that playback stops.
     */
    class ReplayCallback : ChatAudioManager.PlayListener {
        override fun onStopped(stopped: Boolean) {
        }
    }

    /**
     * Listener for button3 playback, and nothing reacts when that playback stops.
     */
    class PlaybackCallback : ChatAudioManager.PlayListener {
        override fun onStopped(stopped: Boolean) {
        }
    }


    /**
     * Runs from onViewCreated. The steps touch separate views, except that switch4's handler also
     * unchecks switch2.
     */
    private fun initAllControls() {
        finishSingleActivity()
        setupRecordButton()
        setupPlaybackButton()
        setupReplayButton()
        initSpeex3AToggle()
        initWebrtc3AToggle()
        initIntelligentAgc()
        initAudioGain()
        initNoiseSuppress()
        initSystem3AToggle()
        initSpeexAgc()
        initTargetLevel()
        initCompressionGain()
        initWebrtc3AAgcMode()
    }

    private fun setupRecordButton() {
        // A click while recording stops it, otherwise it starts one; startRecording may only
        // request permission and leave the flag false.
        binding.button2.setOnClickListener {
            if (recording) {
                stopRecording()
            } else {
                startRecording()
            }
        }
    }

    private fun setupPlaybackButton() {
        // Plays recordedFilePath, but while recording is true it shows a toast instead.
        binding.button3.setOnClickListener {
            if (!recording) {
                playRecording()
            } else {
                ToastUtils.showToast(Core.context(), "正在录制")
            }
        }
    }

    private fun setupReplayButton() {
        binding.button1.setOnClickListener {
            // Clicks are ignored silently while recording; otherwise it replays playbackFilePath,
            // or an empty path when none has been captured yet.
            if (!recording) {
                val path = playbackFilePath ?: ""
                ChatAudioManager.instance.play(path, ReplayCallback())
            }
        }
    }

    private fun startRecording() {
        // If RECORD_AUDIO is denied, a toast shows and the permission is requested with code 0X0A
        // (10). Recording does not start, so the user must click again after granting. When
        // activity is null the comparison is false and the else branch runs.
        if (activity?.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            ToastUtils.showToast(Core.context(), "录音权限未获得")
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 0X0A)
        } else {
            // The label and flag change right after startRecord returns, independent of when the
            // listener callbacks fire.
            binding.button2.text = "停止录音"
            ChatAudioManager.instance.startRecord("test111", object : ChatAudioManager.RecordListener {
                override fun onVolumeChange(volume: Double) {
                }

                override fun onRecordFinish() {
                    // After the record finishes, index 1 feeds button3 and index 0 feeds button1.
                    // getOrNull leaves a field null if the list is shorter, and the play calls
                    // then fall back to an empty path.
                    recordedFilePath = ChatAudioManager.instance.uploadPaths.getOrNull(1)
                    playbackFilePath = ChatAudioManager.instance.uploadPaths.getOrNull(0)
                }
            })
            recording = true
        }
    }

    private fun stopRecording() {
        ChatAudioManager.instance.stopPlayback()
        // Restores the start label and clears the flag, so the next button2 click starts recording
        // and the playback buttons accept clicks again.
        binding.button2.text = "开始录音"
        recording = false
    }

    private fun playRecording() {
        ChatAudioManager.instance.play(
            recordedFilePath ?: "", PlaybackCallback()
        )
    }

    private fun initIntelligentAgc() {
        // switch1 is on only when switchIntelligentAGCKey holds 1, with 1 as the default; any
        // other stored value shows it off. Each toggle writes 1 or 0 and swaps row1 and row2.
        binding.switch1.isChecked =
            Support.instance.getHttpClient(Core.context())
                .getInt("switchIntelligentAGCKey", 1) == 1
        binding.switch1.setOnCheckedChangeListener { _, isOn: Boolean ->
            Support.instance.getHttpClient(Core.context())
                .setInt("switchIntelligentAGCKey", if (isOn) 1 else 0)
            updateAgcViews(isOn)
        }
        // isChecked was set before the listener existed, so the rows are synced once here by hand.
        updateAgcViews(binding.switch1.isChecked)

        initAgcTarget()
    }

    private fun initAgcTarget() {
        val getFloat = Support.instance.getHttpClient(Core.context())
            .getFloat("agcTargetLevelKey", -12f)
        // The seek bar position is the target level shifted by 20.
        binding.seekBar1.progress = (getFloat + 20).toInt().coerceIn(0, 14)
        // The label shows the stored value, not the clamped position. A stored -3 sets progress 14
        // (17 clamped) yet reads -3 until the slider moves.
        binding.label1.text = getFloat.toInt().toString()
        binding.seekBar1.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                // This inverts the initial mapping: progress 8 gives the default -12, and progress
                // 0..14 covers -20..-6. Each move stores the level as a float.
                val value = i - 20
                binding.label1.text = value.toString()
                Support.instance.getHttpClient(Core.context())
                    .setFloat("agcTargetLevelKey", value.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /**
     * row1 and row2 are mutually exclusive: row1 shows when intelligent AGC is on, row2 when it is
     * off.
     */
    private fun updateAgcViews(showRow1: Boolean) {
        binding.row1.visibility = if (showRow1) View.VISIBLE else View.GONE
        binding.row2.visibility = if (showRow1) View.GONE else View.VISIBLE
    }

    private fun initAudioGain() {
        val audioGain = Support.instance.getHttpClient(Core.context())
            .getFloat("audioGainScaleKey", 1.5f)
        // The label shows the stored float as is, which may carry more decimals than the one-digit
        // labels written later.
        binding.label2.text = "$audioGain"
        // Progress 0..100 maps to a gain of 1..1 + gainRange.
        binding.seekBar2.progress =
            (((audioGain - 1).toFloat() / gainRange.toFloat()) * 100.0f).toInt()
        binding.seekBar2.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                // The stored gain is parsed back from the label just formatted, so it is rounded
                // to one decimal: progress 40 stores 3.0. updateGainLabel must run first or the
                // previous label is saved.
                updateGainLabel(i)
                Support.instance.getHttpClient(Core.context()).setFloat(
                    "audioGainScaleKey", binding.label2.text.toString().toFloat()
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /**
     * Formats 1 + gainRange × progress/100 with one decimal, so progress 10 gives 1.5. Locale.US
     * keeps a dot separator, which the toFloat parse in initAudioGain's listener needs.
     */
    private fun updateGainLabel(progress: Int) {
        binding.label2.text = String.format(
            Locale.US, "%.1f", 1 + gainRange.toDouble() * (progress.toDouble() / 100)
        )
    }

    private fun initNoiseSuppress() {
        val noiseSuppressKey =
            Support.instance.getHttpClient(Core.context()).getInt("noiseSuppressKey", 50)
        binding.label6.text = noiseSuppressKey.toString()
        // The stored int, default 50, is used directly as seekBar4's position and label6's text.
        binding.seekBar4.progress = noiseSuppressKey
        binding.seekBar4.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                binding.label6.text = "$i"
                Support.instance.getHttpClient(Core.context())
                    .setInt("noiseSuppressKey", i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    private fun initSpeex3AToggle() {
        val i =
            Support.instance.getHttpClient(Core.context()).getInt("switchSpeex3AKey", 0)
        // Stored 1 means on, and the default is 0. When switch4 turns on it also unchecks this
        // switch, which fires this listener and stores 0.
        binding.switch2.isChecked = i == 1
        binding.switch2.setOnCheckedChangeListener { _, b: Boolean ->
            Support.instance.getHttpClient(Core.context())
                .setInt("switchSpeex3AKey", if (b) 1 else 0)
        }
    }

    private fun initSpeexAgc() {
        val i =
            Support.instance.getHttpClient(Core.context()).getInt("speexAGCKey", 1)
        binding.label7.text = "$i"
        // Same direct mapping as noise suppression: seekBar5's position equals the stored int,
        // with default 1.
        binding.seekBar5.progress = i
        binding.seekBar5.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                binding.label7.text = "$i"
                Support.instance.getHttpClient(Core.context()).setInt("speexAGCKey", i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /**
     * Pairs a stored on/off switch (default on) with a label reporting whether the platform
     * AcousticEchoCanceler, AutomaticGainControl and NoiseSuppressor are available on this device.
     */
    private fun initSystem3AToggle() {
        val i =
            Support.instance.getHttpClient(Core.context()).getInt("switchSystem3AKey", 1)
        binding.switch3.isChecked = i == 1
        val aecAvailable = AcousticEchoCanceler.isAvailable()
        val agcAvailable = AutomaticGainControl.isAvailable()
        val noiseSuppressorAvailable = NoiseSuppressor.isAvailable()
        binding.label8.text = "System" + "->" + "AEC:" + aecAvailable + " " + "AGC:" + agcAvailable + " " + "NS:" + noiseSuppressorAvailable
        binding.switch3.setOnCheckedChangeListener { _, b: Boolean ->
            Support.instance.getHttpClient(Core.context())
                .setInt("switchSystem3AKey", if (b) 1 else 0)
        }
    }

    private fun initWebrtc3AToggle() {
        val i =
            Support.instance.getHttpClient(Core.context()).getInt("switchWebrtc3AKey", 1)
        binding.switch4.isChecked = i == 1
        binding.switch4.setOnCheckedChangeListener { _, b: Boolean ->
            // WebRTC 3A and Speex 3A are exclusive: turning this on turns Speex off.
            if (b) {
                // Only the on direction is enforced: turning switch4 off leaves switch2 alone, and
                // turning switch2 on does not uncheck switch4.
                binding.switch2.isChecked = !b
            }
            Support.instance.getHttpClient(Core.context())
                .setInt("switchWebrtc3AKey", if (b) 1 else 0)
        }
    }

    private fun initWebrtc3AAgcMode() {
        val agcMode =
            Support.instance.getHttpClient(Core.context()).getInt("webrtc3AAgcModeKey", 2)
        // Stored modes 0, 1 and 2 select options 1 to 3, and any other value selects option 4. A
        // stored 5 therefore shows option 4 but stays 5 until a selection change writes a mode.
        when (agcMode) {
            0 -> {
                binding.radioOption1.isChecked = true
            }

            1 -> {
                binding.radioOption2.isChecked = true
            }

            2 -> {
                binding.radioOption3.isChecked = true
            }

            else -> {
                binding.radioOption4.isChecked = true
            }
        }
        // Any checked id other than options 1 to 3, including option 4, maps to mode 3.
        binding.optionGroup.setOnCheckedChangeListener { _, checkedId ->
            val newAgcMode = if (checkedId == binding.radioOption1.id) {
                0
            } else if (checkedId == binding.radioOption2.id) {
                1
            } else if (checkedId == binding.radioOption3.id) {
                2
            } else {
                3
            }
            Support.instance.getHttpClient(Core.context()).setInt("webrtc3AAgcModeKey", newAgcMode)
        }
    }

    private fun initCompressionGain() {
        val int = Support.instance.getHttpClient(Core.context())
            .getInt("webrtc3ACompressionGaindBKey", 20)
        binding.label5.text = "$int"
        // The stored dB value, default 20, becomes seekBar3's position and label5's text, and each
        // move overwrites it.
        binding.seekBar3.progress = int
        binding.seekBar3.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                binding.label5.text = "$i"
                Support.instance.getHttpClient(Core.context())
                    .setInt("webrtc3ACompressionGaindBKey", i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    private fun initTargetLevel() {
        val int = Support.instance.getHttpClient(Core.context())
            .getInt("webrtc3ATargetLevelDbfsKey", 4)
        binding.label10.text = "$int"
        // Same direct mapping for webrtc3ATargetLevelDbfsKey into seekBar6 and label10, with
        // default 4.
        binding.seekBar6.progress = int
        binding.seekBar6.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                binding.label10.text = "$i"
                Support.instance.getHttpClient(Core.context())
                    .setInt("webrtc3ATargetLevelDbfsKey", i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    override fun createTopBar(): SectionBuilder {
        // Supplies the top bar, and configureTopBar fills its left and middle slots.
        return createTitleResBar(this) { configureTopBar(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Controls are wired after super.onViewCreated, so their listeners are attached once per
        // view creation.
        initAllControls()
    }

    override val layoutId: Int
        protected get() = LayoutRes2.layout_viewpager2_indicator_demo
}
