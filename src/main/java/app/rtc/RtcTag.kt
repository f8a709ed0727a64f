/*
 * Log tag whose string form, "RTCTag", labels RTC log lines.
 */
package app.rtc

import com.netease.cm.core.log.INTTag

object RtcTag : INTTag {
    override fun convert2StrTag(): String {
        return "RTCTag"
    }
}
