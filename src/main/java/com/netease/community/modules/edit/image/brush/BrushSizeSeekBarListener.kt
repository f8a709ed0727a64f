/*
 * Turns the seek bar's final position into a brush size and sends it on the widget's event bus
 * when the user lets go; dragging alone sends nothing.
 */
package com.netease.community.modules.edit.image.brush

import android.widget.SeekBar
import app.events.ImageEditEvent

class BrushSizeSeekBarListener(private val widget: BrushWidget) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val minSize = 10
        val maxSize = 50
        // Linear map onto 10..50, truncated: progress 50 of max 100 gives 10 + 0.5 × 40 = 30.
        val size = (minSize + (seekBar.progress * 1f / seekBar.max) * (maxSize - minSize)).toInt()
        widget.eventManagerOf()?.dispatch(ImageEditEvent.BrushSizeChangeEvent(size))
    }
}
