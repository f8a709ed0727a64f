/*
 * Models each data-channel message kind as a subclass of one sealed class, each tied to a wire
 * type string. The observer matches that string against the JSON type field and then builds the
 * typed payload through Gson type tokens. Fields are nullable because an absent JSON key leaves
 * them null.
 */
package com.netease.rtc.datachannel

import java.io.Serializable

sealed class DataChannelMsg(val type: String) : Serializable {

    /**
     * These fieldless objects are dispatched from the type string alone, except AsrStartData,
     * which the observer also deserializes.
     */
    object AsrStartData : DataChannelMsg(TYPE_ASR_START)
    data class Session(val session_id: String?) : DataChannelMsg(TYPE_SESSION)
    data class AsrData(val text: String?, val final_result: Boolean?) : DataChannelMsg(TYPE_ASR)
    /**
     * The observer only logs and forwards seq and done, so any ordering or completion handling is
     * left to the listener.
     */
    data class LLMData(val text: String?, val seq: Int?, val done: Boolean?) : DataChannelMsg(TYPE_LLM)
    data class UserSubmitted(val text: String?) : DataChannelMsg(TYPE_USER_SUBMITTED)
    object TtsStart : DataChannelMsg(TYPE_TTS_START)
    object TtsEnd : DataChannelMsg(TYPE_TTS_END)
    data class Error(val message: String?) : DataChannelMsg(TYPE_ERROR)
    object Interrupted : DataChannelMsg(TYPE_INTERRUPTED)

    companion object {
        const val TYPE_ASR = "asr"
        const val TYPE_SESSION = "session"
        const val TYPE_ASR_START = "asr_start"
        const val TYPE_LLM = "llm"
        const val TYPE_USER_SUBMITTED = "user_submitted"
        const val TYPE_TTS_START = "tts_start"
        const val TYPE_TTS_END = "tts_end"
        const val TYPE_ERROR = "error"
        const val TYPE_INTERRUPTED = "interrupted"
    }
}
