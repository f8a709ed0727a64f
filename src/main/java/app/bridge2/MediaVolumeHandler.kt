/*
 * Reports the current music-stream volume to the front end. It reads the raw level and the stream
 * maximum from the system AudioManager and derives a fraction with two decimals. All three values
 * go back in one JSON object, which is also logged. If the audio service cannot be obtained, it
 * returns a failure instead.
 */
package app.bridge2

import android.content.Context
import android.media.AudioManager
import app.protocol.CallResult
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesBaseProtocol
import org.json.JSONObject

class MediaVolumeHandler : NtesBaseProtocol() {

    override fun getModuleName(): String = "getMediaVolume"

    override fun getDefaultModuleName(): String = "media"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val audioManager = App.getInstance().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (audioManager == null) {
            callback.invoke(CallResult.failure("获取 AudioManager 失败"))
            return
        }

        val variable = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val percent = if (maxVolume > 0) {
            // Rounds the percentage to a whole number, then divides by 100 to give a two-decimal
            // fraction: level 7 of maximum 15 is 46.67, which rounds to 47 and returns 0.47. A
            // zero maximum yields 0.0 instead of dividing by zero.
            Math.round((variable * 100.0) / maxVolume).toDouble() / 100
        } else {
            0.0
        }

        val result = JSONObject().apply {
            put("volume", variable)
            put("maxVolume", maxVolume)
            put("percent", percent)
        }
        NTLog.i(getModuleName(), "getMediaVolume result: $result")
        callback.invoke(CallResult.ofObject(result))
    }
}
