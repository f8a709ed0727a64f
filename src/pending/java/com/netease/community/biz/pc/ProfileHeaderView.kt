/*
 * A LinearLayout that inflates the user home header layout through data binding and attaches it to
 * itself on construction.
 */
package com.netease.community.biz.pc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import app.R
import databinding.LayoutUserHomeHeaderBinding

@StabilityInferred(parameters = 0)
class ProfileHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var binding: LayoutUserHomeHeaderBinding

    init {
        // Passing true attaches the inflated layout as a child of this view, so no separate
        // addView call is needed.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_user_home_header, this, true)
    }
}
