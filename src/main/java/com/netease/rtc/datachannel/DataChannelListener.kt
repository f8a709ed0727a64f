/*
 * Callbacks that receive decoded data-channel messages, one per message type; DataChannelObserver
 * calls them on the main thread and passes the parsed payload for types that carry fields.
 */
package com.netease.rtc.datachannel

import com.netease.rtc.datachannel.DataChannelMsg.AsrData
import com.netease.rtc.datachannel.DataChannelMsg.Error
import com.netease.rtc.datachannel.DataChannelMsg.LLMData
import com.netease.rtc.datachannel.DataChannelMsg.Session
import com.netease.rtc.datachannel.DataChannelMsg.UserSubmitted

interface DataChannelListener {

    fun onAsrStart()

    fun onAsr(asrData: AsrData)
    fun onInterrupted()

    fun onLlm(llmData: LLMData)

    fun onUserSubmitted(userSubmitted: UserSubmitted)

    fun onTtsEnd()
    fun onTtsStart()

    fun onError(error: Error)

    fun onSession(session: Session)
}
