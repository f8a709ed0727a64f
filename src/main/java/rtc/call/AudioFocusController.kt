/*
 * Routes call audio between the loudspeaker, a wired headset and a Bluetooth headset, and holds
 * voice-call audio focus while a call runs. start applies speaker and SCO routing from the current
 * headset state, registers a headset-change receiver, switches to communication mode and requests
 * focus. stop unregisters the receiver, abandons focus and returns the mode to normal. Routing is
 * recomputed from the wired-headset flag and isBluetoothConnected on every call, with no cached
 * state. On any focus gain the routing is applied again before onGainFocus runs, while any focus
 * loss only calls onLossFocus.
 */
package rtc.call

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager
import app.rtc.RtcTag
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.rtc.receiver.HeadsetChangeReceiver

/**
 * 管理音频焦点、蓝牙/扬声器切换、耳机监听。
 */
class AudioFocusController(
    private val onGainFocus: () -> Unit,
    private val onLossFocus: () -> Unit

) {
    private val tag = AudioFocusController::class.java.simpleName
    private val audioManager: AudioManager by lazy {
        Core.context().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * The first callback rechecks SCO and then forces the speaker off whatever the headset state
     * is. The second callback recomputes both SCO and the speaker from the current headset state.
     */
    private val headsetReceiver: HeadsetChangeReceiver by lazy {
        HeadsetChangeReceiver(
            {
                setBluetoothScoState()
                /**
                 * 先判断是否接入蓝牙，如果是则使用蓝牙播放，再关闭扬声器
                 */
                audioManager.isSpeakerphoneOn = false
            },
            {
                setBluetoothScoState()
                setSpeakerphoneState()
            })
    }

    private val mAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        NTLog.i(RtcTag, "OnAudioFocusChangeListener focusChange:$focusChange")
        when (focusChange) {
            // All gain variants, including transient and duckable ones, are handled the same as a
            // full gain; focus codes not listed are ignored.
            AudioManager.AUDIOFOCUS_GAIN,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE -> {
                // 获取到音频焦点
                setStateWhenGainFocus()
            }
            // Losses leave the routing as it is and only notify the owner, so the owner decides
            // whether to pause or end the call.
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // 失去音频焦点
                onLossFocus()
            }
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("WrongConstant")
    private fun abandonAudioFocus() {
        NTLog.i(RtcTag, "abandonAudioFocus")
        audioManager.abandonAudioFocus(mAudioFocusChangeListener)
    }

    /**
     * Returns true only when the adapter exists, is enabled and reports the headset profile as
     * connected. Any throwable, such as a missing Bluetooth permission, counts as not connected.
     */
    private fun isBluetoothConnected(): Boolean {
        try {
            val bluetoothManager = Core.context().getSystemService(
                Context.BLUETOOTH_SERVICE
            )
            val bluetoothAdapter = (bluetoothManager as? BluetoothManager)?.adapter ?: return false
            if (!bluetoothAdapter.isEnabled) return false
            return BluetoothProfile.STATE_CONNECTED ==
                bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
        } catch (e: Throwable) {
            NTLog.i(RtcTag, "isBluetoothConnected exception, treat as not connected: ${e.message}")
        }
        return false
    }


    /**
     * Asks for permanent focus on the voice-call stream; start ignores the grant result, so a
     * denial is not detected here.
     */
    private fun requestAudioFocus() =
            audioManager.requestAudioFocus(
                mAudioFocusChangeListener,
                AudioManager.STREAM_VOICE_CALL,//用于语音通话
                AudioManager.AUDIOFOCUS_GAIN
            )

    /**
     * Public so callers can reapply routing by hand; the speaker state is set first, then SCO, and
     * only then is the owner notified.
     */
    fun setStateWhenGainFocus() {
        NTLog.i(RtcTag, "setStateWhenGainFocus")
        setSpeakerphoneState()
        setBluetoothScoState()
        onGainFocus()
    }

    private fun setBluetoothScoState() {
        val isBluetoothConnected = isBluetoothConnected()
        NTLog.i(RtcTag, "setBluetoothScoState isBluetoothConnected:$isBluetoothConnected")
        if (isBluetoothConnected) {
            audioManager.isBluetoothScoOn = true
            audioManager.startBluetoothSco()
        } else {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
    }

    /**
     * The speaker is on only when neither kind of headset is present; for example, no wired
     * headset but a connected Bluetooth headset gives true, so the speaker is off.
     */
    private fun setSpeakerphoneState() {
        val isHeadsetOn = audioManager.isWiredHeadsetOn || isBluetoothConnected()
        NTLog.i(RtcTag, "setSpeakerphoneState isHeadsetOn:$isHeadsetOn")
        // 根据耳机状态，设置扬声器状态
        audioManager.isSpeakerphoneOn = !isHeadsetOn
    }

    /**
     * Routing is applied before the receiver is registered and the mode is switched, so the first
     * headset event already finds a routing state.
     */
    fun start() {
        setSpeakerphoneState()
        setBluetoothScoState()
        headsetReceiver.register(Core.context())
        // 设置音频模式
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        requestAudioFocus()
    }

    fun stop() {
        headsetReceiver.unregister(Core.context())
        abandonAudioFocus()
        audioManager.mode = AudioManager.MODE_NORMAL
    }
}
