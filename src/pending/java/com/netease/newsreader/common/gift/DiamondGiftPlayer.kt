/*
 * Plays gift SVGA animations one at a time through a shared singleton. showGift builds a
 * GiftShowTask with one shared callback, then either posts it to ChatRequestUtils2.handler or
 * appends it to the queue if something is playing. The callback sets the playing flag on the first
 * frame with progress above zero. When an animation finishes, it clears the flag and posts the
 * next queued task. showGiftReward turns a cached download into a PropSvgaBean and routes it
 * through showGift.
 */
package com.netease.newsreader.common.gift

import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.netease.community.utils.ChatRequestUtils2
import theme.ThemeManager
import com.netease.newsreader.common.prop.PropSvgaBean
import com.opensource.svgaplayer.SVGACallback
import rewardprop.RewardPropCache
import java.util.LinkedList

class DiamondGiftPlayer {

    /**
     * Tasks waiting behind the current animation, in arrival order (offer to tail, poll from
     * head).
     */
    val queue = LinkedList<GiftShowTask>()

    companion object {

        fun getInstance(): DiamondGiftPlayer = SingletonHolder.player

    }

    private object SingletonHolder {
        val player = DiamondGiftPlayer()
    }

    fun getSvgaPlayer() = callback

    /**
     * Only becomes true on the first onStep with progress above 0, so a second showGift before
     * that frame is posted directly rather than queued.
     */
    private var playing = false

    fun isPlaying() = playing

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    /**
     * Clears only the queue and flag; already posted tasks are untouched.
     */
    fun reset() {
        queue.clear()
        playing = false
    }

    private fun postGift(gift: GiftShowTask?) {
        // poll returns null on an empty queue, which ends the chain.
        if (gift == null)return
        ChatRequestUtils2.handler.post(gift)
    }

    /**
     * Lazy, so every task gets the same callback instance.
     */
    private val callback: SVGACallback by lazy {
        object : SVGACallback {
            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
                if (percentage > 0) {
                    playing = true
                }
            }

            override fun onPause() {
            }

            override fun onFinished() {
                playing = false
                //出队，播放下一个
                postGift(queue.poll())
            }

        }
    }

    /**
     * @param view 承载礼物view的父容器
     * @param propId 道具id
     */
    fun showGift(
        view: View?,
        propId: String?,
        svga: PropSvgaBean?,
        showTip: Boolean,
        userFrom: GiftUser?,
        userTo: GiftUser?,
    ) {
        if (view == null || svga == null) return

        // Calls off the main thread are dropped, not queued.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        val sta = GiftShowTask(view, propId, svga, showTip, userFrom, userTo, getSvgaPlayer())
        if (!isPlaying()) {
            postGift(sta)
        } else {
            //入队
            queue.offer(sta)
        }
    }

    /**
     * 根据道具id查找已下载的svga文件并展示，成功返回true
     */
    fun showGiftReward(
        clickedView: View?,
        propId: String?,
        amount: Int?,
        showTip: Boolean,
        from: GiftUser?,
        to: GiftUser?,
    ): Boolean {

        if (clickedView == null || TextUtils.isEmpty(propId)) return false
        val properties = RewardPropCache.getDownloadFile(propId)
        var rst = false
        properties?.let {
            if (!TextUtils.isEmpty(it.downloadFilePath)) {
                val svga = PropSvgaBean()
                // A null amount is shown as 0.
                svga.number = amount ?: 0
                svga.souce = "giftReward"
                // Only the day path is checked for emptiness; dark mode uses the night path as is.
                svga.svgaFilePath = if (ThemeManager.getInstance().isDarkMode()) {
                    it.nightDownloadFilePath
                } else {
                    it.downloadFilePath
                }
                showGift(clickedView, propId, svga, showTip, from, to)
                rst = true
            }
        }
        // True once a path existed, even if showGift then drops the call off the main thread.
        return rst

    }
}
