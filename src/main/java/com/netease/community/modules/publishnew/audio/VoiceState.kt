/*
 * Models a voice attachment as absent, ready with its VoiceInfo, or unavailable.
 */
package com.netease.community.modules.publishnew.audio

import com.netease.community.biz.reader.detail.beans.VoiceInfo

sealed class VoiceState {
    object Empty : VoiceState()
    class Ready(val data: VoiceInfo) : VoiceState()
    object Unavailable : VoiceState()
}
