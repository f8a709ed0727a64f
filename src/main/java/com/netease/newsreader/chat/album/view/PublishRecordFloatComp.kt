/*
 * Inflates a data-binding layout into this FrameLayout and exposes the binding, so callers set its
 * values directly; it adds no behavior.
 */
package com.netease.newsreader.chat.album.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.PublishRecordFloatBinding

class PublishRecordFloatComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = PublishRecordFloatBinding.inflate(LayoutInflater.from(context), this, true)
}
