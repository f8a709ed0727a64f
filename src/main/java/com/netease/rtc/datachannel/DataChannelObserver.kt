/*
 * Receives WebRTC data-channel frames, parses text frames as JSON and routes each one by its type
 * field to a single DataChannelListener callback, while binary frames are only logged. Typed
 * payloads are parsed a second time through JsonUtils with Gson type tokens into DataChannelMsg
 * classes, and a null result drops the message. Every dispatch is posted to a main-looper Handler,
 * so callbacks run on the main thread in the order the frames arrived.
 */
package com.netease.rtc.datachannel

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import app.util3.JsonUtils
import org.json.JSONObject
import org.webrtc.DataChannel

/**
 * The listener may be null; each posted callback then does nothing.
 */
class DataChannelObserver(private var msgListener: DataChannelListener?) : DataChannel.Observer {

    /**
     * Bound to the main looper so listener code runs on the UI thread and not on the thread that
     * delivers data-channel frames.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onMessage(buffer: DataChannel.Buffer) {
        // A heap-backed buffer hands over its backing array directly.
        val data: ByteArray = if (buffer.data.hasArray()) {
            buffer.data.array()
        } else {
            // Other buffers have their remaining bytes copied out, which also advances the
            // buffer's position.
            val tmp = ByteArray(buffer.data.remaining())
            buffer.data.get(tmp)
            tmp
        }
        if (buffer.binary) {
            NTLog.d(TAG, "onMessage binary frame, size=${data.size}")
        } else {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            val message = String(data)
            // 这里是每个字符转换好的结果的打印
            NTLog.d(TAG, "onDataChannelMessage:$message")

            // Malformed JSON is logged and the frame is dropped, so no callback fires.
            val json = try {
                JSONObject(message)
            } catch (e: Exception) {
                NTLog.e(TAG, "onDataChannelMessage parse json failed: ${e.message}")
                return
            }
            // optString yields an empty string when the key is absent, and that value falls
            // through to the unknown-type branch.
            val type = json.optString("type")
            when (type) {
                DataChannelMsg.TYPE_TTS_START -> {
                    // tts开始回复
                    NTLog.d(TAG, "dispatch onTtsStart")
                    // The listener is read when the posted block runs, not when it is posted.
                    handler.post {
                        msgListener?.onTtsStart()
                    }
                }

                DataChannelMsg.TYPE_TTS_END -> {
                    // tts结束回复
                    NTLog.d(TAG, "dispatch onTtsEnd")
                    handler.post {
                        msgListener?.onTtsEnd()
                    }
                }

                DataChannelMsg.TYPE_ASR -> {
                    // The raw message is parsed again into the typed class, and a null result
                    // means nothing is dispatched.
                    val asrData = JsonUtils.fromJsonToken<DataChannelMsg.AsrData>(
                        message, AsrDataTypeToken()
                    )
                    if (asrData != null) {
                        NTLog.d(
                            TAG,
                            "dispatch onASR text=${asrData.text} final=${asrData.final_result}"
                        )
                        handler.post { msgListener?.onAsr(asrData) }
                    }
                }

                DataChannelMsg.TYPE_LLM -> {
                    val llmData = JsonUtils.fromJsonToken<DataChannelMsg.LLMData>(
                        message, LLMDataTypeToken()
                    )
                    if (llmData != null) {
                        val text = llmData.text
                        val seq = llmData.seq
                        val done = llmData.done
                        NTLog.d(TAG, "dispatch onLLM text=$text seq=$seq done=$done")
                        handler.post { msgListener?.onLlm(llmData) }
                    }
                }

                DataChannelMsg.TYPE_INTERRUPTED -> {
                    // 打断
                    NTLog.d(TAG, "dispatch onInterrupted")
                    handler.post {
                        msgListener?.onInterrupted()
                    }
                }

                DataChannelMsg.TYPE_ERROR -> {
                    val errorBean =
                        JsonUtils.fromJsonToken<DataChannelMsg.Error>(message, ErrorTypeToken())
                    if (errorBean != null) {
                        NTLog.d(TAG, "dispatch onDCError message=${errorBean.message}")
                        handler.post {
                            msgListener?.onError(errorBean)
                        }
                    }
                }

                // AsrStartData has no fields, so the parsed instance is only checked for null and
                // then discarded.
                DataChannelMsg.TYPE_ASR_START -> {
                    // 检测到说话者说话
                    val asrStartData = JsonUtils.fromJsonToken<DataChannelMsg.AsrStartData>(
                        message, AsrStartDataTypeToken()
                    )
                    if (asrStartData != null) {
                        NTLog.d(TAG, "dispatch TYPE_ASR_START")
                        handler.post {
                            msgListener?.onAsrStart()
                        }
                    }
                }

                DataChannelMsg.TYPE_USER_SUBMITTED -> {
                    val userSubmitted = JsonUtils.fromJsonToken<DataChannelMsg.UserSubmitted>(
                        message, UserSubmittedTypeToken()
                    )
                    if (userSubmitted != null) {
                        NTLog.d(TAG, "dispatch onUserSubmitted text=${userSubmitted.text}")
                        handler.post { msgListener?.onUserSubmitted(userSubmitted) }
                    }
                }

                DataChannelMsg.TYPE_SESSION -> {
                    val session = JsonUtils.fromJsonToken<DataChannelMsg.Session>(
                        message, SessionTypeToken()
                    )
                    if (session != null) {
                        NTLog.d(TAG, "dispatch onSession session_id=${session.session_id}")
                        handler.post { msgListener?.onSession(session) }
                    }
                }

                else -> {
                    // 其他消息
                    NTLog.d(TAG, "unknown DC message type=$type")
                }
            }
        }
    }

    /**
     * Subclassing TypeToken captures the full generic type at runtime so that Gson can build the
     * right class. There is one token per payload type that the observer parses.
     */
    class AsrDataTypeToken : TypeToken<DataChannelMsg.AsrData>()
    class AsrStartDataTypeToken : TypeToken<DataChannelMsg.AsrStartData>()
    class ErrorTypeToken : TypeToken<DataChannelMsg.Error>()
    class LLMDataTypeToken : TypeToken<DataChannelMsg.LLMData>()
    class SessionTypeToken : TypeToken<DataChannelMsg.Session>()
    class UserSubmittedTypeToken : TypeToken<DataChannelMsg.UserSubmitted>()

    /**
     * Buffered-amount and state changes are ignored; only incoming messages matter here.
     */
    override fun onBufferedAmountChange(previousAmount: Long) {
    }

    override fun onStateChange() {
    }

    companion object {
        private const val TAG = "RTCDataChannelObserver"
    }

}
