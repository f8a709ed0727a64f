/*
 * Inflates the evaluation-library detail header into itself on construction and fills it from an
 * EvaLibData, either directly or through the bindHeader data-binding attribute.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import app.databinding.EvaLibDetailHeadBinding
import com.netease.community.biz.square.bean.EvaLibData

class EvaLibDetailHeaderComp   @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    var binding: EvaLibDetailHeadBinding? = null

    init {
        binding = EvaLibDetailHeadBinding.inflate(LayoutInflater.from(context), this, true)
    }

    companion object {
        @JvmStatic
        @BindingAdapter("bindHeader")
        fun bindHeader(view: EvaLibDetailHeaderComp?, data: EvaLibData?) {
            view?.bindData(data)
        }
    }

    fun bindData(data: EvaLibData?) {
        // Null data leaves the header showing whatever it held before.
        if (data == null) return
        binding?.run {
            setEvaLibData(data)
            // The label and encyclopedia views are optional in the binding, so each one is filled
            // only when it is present.
            labelView?.bindLabels(data.labelInfo, data.evaLibId, "evaluateLib", 1, data.name)
            encyInfoView?.bindInfo(data.encyInfo, 0, "评价库详情_百科")
            // executePendingBindings applies the new variable immediately instead of waiting for
            // the next frame.
            executePendingBindings()
        }
    }
}
