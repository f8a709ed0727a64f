/*
 * Three constants: video only, audio only, or video and audio.
 */
package com.netease.rtc.localstream

enum class VAState {
  VIDEO, AUDIO, VIDEO_AND_AUDIO
}
