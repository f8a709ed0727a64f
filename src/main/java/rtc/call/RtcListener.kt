/*
 * Call event listener; it adds nothing beyond DataChannelListener.
 */
package rtc.call

import com.netease.rtc.datachannel.DataChannelListener

interface RtcListener:
    DataChannelListener
