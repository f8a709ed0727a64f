/*
 * Wraps the topic layout binding and pushes a RankTopicInfo into it when asked.
 */
package com.netease.community.biz.square.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.SquareTopicBinding
import com.netease.community.biz.square.bean.RankTopicInfo

class SquareTopicComp @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0):
    FrameLayout(context, attrs, defStyleAttr) {
        companion object {}

        /**
         * Non-null and assigned once in init, so setData can use it without null checks.
         */
        private val binding: SquareTopicBinding

        init {
            binding = SquareTopicBinding.inflate(LayoutInflater.from(context), this, true)
        }

        fun setData(info: RankTopicInfo?) {
            // A null topic is ignored and the last bound values stay on screen; non-null data is
            // applied at once by executePendingBindings rather than on the next frame.
            if (info == null) {
                return
            }

            binding.setRankTopicInfo(info)
            binding.executePendingBindings()
        }
}
