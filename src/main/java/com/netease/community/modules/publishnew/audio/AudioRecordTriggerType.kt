/*
 * Tells startRecord whether recording began from a long press or a tap.
 */
package com.netease.community.modules.publishnew.audio

/**
 * 录音触发器时机
 */
enum class AudioRecordTriggerType {
    LONG_PRESS, CLICK
}
