/*
 * Header block of a ranking card, driven from data-binding layouts through two binding adapters.
 * bindHeader forwards a RankInfo, and styleType forwards an int that the header binding receives
 * as its rank position.
 */
package com.netease.community.biz.square.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import app.databinding.RankCellHeaderBinding
import com.netease.community.biz.square.bean.RankInfo

class SquareRankCellHeaderComp @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0):
    FrameLayout(context, attrs, defStyleAttr) {
        companion object {
            @JvmStatic
            @BindingAdapter("bindHeader")
            fun bindHeader(view: SquareRankCellHeaderComp?, data: RankInfo?) {
                // Null views and null data are both ignored, so a layout expression that evaluates
                // to null leaves the header showing its earlier values.
                view?.bindData(data)
            }

            @JvmStatic
            @BindingAdapter("styleType")
            fun bindStyleType(view: SquareRankCellHeaderComp?, type: Int) {
                view?.setStyleType(type)
            }
        }

        var binding: RankCellHeaderBinding? = null

        init {
            binding = RankCellHeaderBinding.inflate(LayoutInflater.from(context), this, true)
        }

        fun bindData(data: RankInfo?) {
            if (data == null) {
                return
            }

            binding?.setRankInfo(data)
            binding?.executePendingBindings()
        }

        fun setStyleType(type: Int) {
            // executePendingBindings applies the new position at once instead of on the next
            // frame.
            binding?.setRankPosition(type)
            binding?.executePendingBindings()
        }
}
