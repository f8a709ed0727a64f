/*
 * Horizontal voice preview row that inflates its own layout, shows a VoiceInfo in the voice view
 * and turns a 300 ms press into a long click. On a down event, dispatchTouchEvent schedules a
 * LongPressChecker. If the checker fires before up or cancel, performLongClick runs, and when that
 * reports the press handled, later events of the gesture are consumed here instead of reaching
 * children such as the preview button. Width, click and reset calls go through the binding that
 * init creates, so they work right after construction.
 */
package com.netease.community.modules.publishnew.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import app.databinding.PublishVoicePreviewBinding
import com.netease.community.biz.reader.detail.beans.VoiceInfo

class VoicePreviewButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    theme: Int = 0
) : LinearLayout(context, attrs, theme) {

    /**
     * True once the current gesture has produced a handled long click; it is reset on each down
     * and on cancel.
     */
    var longClicked = false
    lateinit var binding: PublishVoicePreviewBinding
    private var longPressChecker: LongPressChecker? = null

    init {
        initView(context)
    }

    private fun triggerLongClick(button: VoicePreviewButton) {
        // Stores whether a long-click listener handled the press, which decides whether the rest
        // of the gesture is swallowed.
        button.longClicked = button.performLongClick()
    }

    fun bindVoice(data: VoiceInfo?) {
        binding.voiceView.setVoiceInfo(data)
    }

    fun initView(context: Context) {
        binding = PublishVoicePreviewBinding.inflate(LayoutInflater.from(context), this, true)
        orientation = HORIZONTAL
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                longClicked = false
                longPressChecker = LongPressChecker {
                    triggerLongClick(this)
                }.also {
                    it.schedule()
                }
            }

            // Up only cancels the pending check, so longClicked stays set and the up after a long
            // press is swallowed with no click following.
            MotionEvent.ACTION_UP ->
                longPressChecker?.cancel()

            MotionEvent.ACTION_CANCEL -> {
                longPressChecker?.cancel()
                longClicked = false
            }
        }

        return if (longClicked) true else super.dispatchTouchEvent(ev)
    }

    fun setPreviewClick(listener: View.OnClickListener) {
        binding.previewBtn.setOnClickListener(listener)
    }

    fun setPreviewWidthDp(maxWidthDp: Int) {
        binding.voiceView.setMaxWidthDp(maxWidthDp)
    }

    fun resetPreview() {
        binding.voiceView.stopAndReset()
    }

    fun setViewWidth(w: Int) {
        // Changes only the button container's width, in pixels, then requests layout so the change
        // applies.
        binding.buttonLayout.layoutParams.width = w
        binding.buttonLayout.requestLayout()
    }


    /**
     * Runs a task once after 300 ms on the Handler of the thread that created it, unless cancelled
     * first.
     */
    class LongPressChecker(private val runnable: Runnable) {

        private val handler: Handler = Handler()

        fun cancel() {
            handler.removeCallbacks(runnable)
        }

        fun schedule() {
            handler.postDelayed(runnable, 300)
        }
    }

}
