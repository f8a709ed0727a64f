/*
 * Hosts an inflated data-binding layout that shows an EmptyAndErrorBean as a placeholder screen.
 * bindData hands the bean to the binding and wires an optional click callback, while the static
 * binding adapters apply the bean's resource ids through ThemeManager2 or the TextView, skipping
 * or replacing ids that are not positive.
 */
package com.netease.newsreader.chat.base.view.eview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import com.netease.newsreader.common.base.view.ThemeFrameLayout
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.databinding.EntryBaseBinding
import chat.match.ValueConsumer
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.theme.ThemeManager2

class EmptyAndErrorView : ThemeFrameLayout {
    companion object {

        @JvmStatic
        @BindingAdapter(value = ["buttonBg"], requireAll = false)
        fun bindButtonBg(bt: TextView, @DrawableRes bg: Int) {
            // Ids of zero or below are treated as unset and leave the current background unchanged.
            if (bg <= 0) return
            ThemeManager2.getInstance().setViewBackgroundDrawable(bt, bg)
        }

        @JvmStatic
        @BindingAdapter(value = ["imageIcon"], requireAll = false)
        fun bindImageIcon(ntesImageView2: NTESImageView2, imageIcon: Int?) {
            // Negative ids and null leave the current image as is; zero still goes to
            // ThemeManager2.
            if (imageIcon != null && imageIcon < 0) {
                return
            }
            imageIcon?.apply {
                ThemeManager2.getInstance().setImageDrawable(ntesImageView2,this)
            }

        }

        @JvmStatic
        @BindingAdapter(value = ["textColor"], requireAll = false)
        fun bindTextColor(bt: TextView, @ColorRes color: Int) {
            // Non-positive ids fall back to bee_Black99, not the bean's default bee_Black33.
            if (color > 0) {
                ThemeManager2.getInstance().setTextColor(bt, color)
            } else {
                ThemeManager2.getInstance().setTextColor(bt, ColorRes2.bee_Black99)
            }
        }

        @JvmStatic
        @BindingAdapter(value = ["textDrawableRight"], requireAll = false)
        fun bindTextDrawableRight(bt: TextView, @DrawableRes drawable: Int) {
            // A positive id replaces all four compound drawables, clearing left, top and bottom;
            // other ids return without touching the TextView.
            if (drawable > 0) {
                bt.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
            }
        }
    }

    private var binding: EntryBaseBinding? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initBinding()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initBinding()
    }

    private fun initBinding() {
        // Inflated with attachToRoot true, so the layout becomes this view's child; both
        // constructors run this, so binding is set once construction finishes.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            LayoutRes2.layout_empty_and_error_view,
            this,
            true
        )
    }

    fun bindData(bean: EmptyAndErrorBean?, nextFun: ValueConsumer<EmptyAndErrorBean>?) {
        run {
            // A null bean changes nothing; a null nextFun still binds the bean but adds no
            // listener, and any listener from an earlier call stays.
            bean?.let { _bean ->
                binding?.let { c ->
                    c.setEntry(_bean)
                    nextFun?.let { next ->
                        if (_bean.type == EmptyAndErrorBean.typeEmpty) {
                            c.titleText.setOnClickListener {
                                next.accept(_bean)
                            }
                        } else {
                            c.root.setOnClickListener {
                                next.accept(_bean)
                            }
                        }
                    }
                }
            }
        }
    }

    fun getBinding(): EntryBaseBinding? {
        return binding
    }

    fun setImageMargin(marginTop: Int) {
        val layoutParams = binding?.avatarImage?.layoutParams
        if (null != layoutParams && layoutParams is ViewGroup.MarginLayoutParams) {
            // Edits the existing params in place without requesting layout, so the margin shows on
            // the next layout pass; other params types are ignored.
            layoutParams.topMargin = marginTop
        }
    }
}
