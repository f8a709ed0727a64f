/*
 * An Exception subclass that carries only a message string and adds no fields.
 */
package com.netease.community.modules.video.toAudio

class NoAudioTrackException(msg: String) : Exception(msg)
