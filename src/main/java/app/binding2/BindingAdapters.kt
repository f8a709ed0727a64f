/*
 * Data Binding adapters that let layout XML attributes set images, sizes, margins, paddings, text
 * size, scale type, a topic rating, text color, typeface and a group-role label on views. Each
 * adapter is a static function that Data Binding calls whenever its bound expression changes, and
 * they share no state. Adapters declared with requireAll = false receive null for attributes a
 * layout leaves out; the margin and padding adapters then keep the view's current value for that
 * side. Most adapters also accept a null view and do nothing in that case.
 */
package app.binding2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import app.res.ColorRes2
import app.res.ResourceIds
import app.theme.ThemeManager2
import app.util.res.dpToPxRounded
import app.util.res.intToDpPx
import com.netease.cm.core.Core
import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.support.utils.sys.ScreenUtils

class BindingAdapters {

    companion object {

        @JvmStatic
        @BindingAdapter("loadImage")
        fun loadImage(image: NTESImageView2, loadUrl: String?) {
            // A null URL leaves the current image in place instead of clearing it.
            loadUrl?.let {
                image.loadImage(it, true)
            }
        }


        /**
         * With requireAll = true, Data Binding uses this adapter only when a view sets both the
         * day and the dark attribute.
         */
        @JvmStatic
        @BindingAdapter(value = ["loadImageDay", "loadImageDark"], requireAll = true)
        fun loadDayDarkImage(image: NTESImageView2, dayUrl: String?, darkUrl: String?) {
            image.loadImageDayAndDark(dayUrl, darkUrl)
        }

        @JvmStatic
        @BindingAdapter("dynamicWith")
        fun setDynamicWidth(view: View?, withDp: Int) {
            // Layouts must use the attribute name exactly as spelled here. The value is taken as
            // dp, converted with intToDpPx and truncated by toInt. Changing fields on existing
            // layoutParams does not by itself trigger a layout pass, hence the requestLayout call.
            view?.layoutParams?.apply {
                width = withDp.intToDpPx().toInt()
            }
            view?.requestLayout()
        }


        @JvmStatic
        @BindingAdapter("dynamicHeight")
        fun setDynamicHeight(view: View?, heightDp: Int) {
            view?.layoutParams?.apply {
                height = heightDp.intToDpPx().toInt()
            }
            view?.requestLayout()
        }

        @JvmStatic
        @BindingAdapter(
                value = ["dynamicMarginLeft", "dynamicMarginTop", "dynamicMarginRight", "dynamicMarginBottom"],
                requireAll = false)
        /**
         * A null side means the attribute was absent and the current margin stays: with only
         * dynamicMarginTop = 8, just the top margin changes, to 8 dp in pixels. If the params are
         * not MarginLayoutParams, nothing changes, but requestLayout still runs.
         */
        fun setDynamicMargins(view: View?, left: Int?, top: Int?, right: Int?, bottom: Int?) {
            view?.layoutParams?.apply {
                (this as? ViewGroup.MarginLayoutParams)?.run {
                    setMargins(
                            left?.dpToPxRounded() ?: this.leftMargin,
                            top?.dpToPxRounded() ?: topMargin,
                            right?.dpToPxRounded() ?: rightMargin,
                            bottom?.dpToPxRounded() ?: bottomMargin)
                }
            }
            view?.requestLayout()
        }

        @JvmStatic
        @BindingAdapter(value = ["dynamicPaddingLeft", "dynamicPaddingTop", "dynamicPaddingRight", "dynamicPaddingBottom"], requireAll = false)
        fun setDynamicPaddings(view: View?, left: Int?, top: Int?, right: Int?, bottom: Int?) {
            view?.apply {
                // Like the margins, a null side keeps the current padding.
                setPadding(
                        left?.dpToPxRounded() ?: paddingLeft,
                        top?.dpToPxRounded() ?: paddingTop,
                        right?.dpToPxRounded() ?: paddingRight,
                        bottom?.dpToPxRounded() ?: paddingBottom)
            }
        }

        @JvmStatic
        @BindingAdapter(value = ["dynamicTextSize"])
        fun setDynamicTextSize(view: TextView?, textSizeSp: Float) {
            // The size is given in sp, so it follows the user's font scale setting.
            view?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
        }

        @JvmStatic
        @BindingAdapter(value = ["bindImgResId"])
        fun setImageRes(view: ImageView?, resId: Int?) {
            // A null, zero or negative id is ignored and the current drawable stays. The `?: 0`
            // below is never reached, because resId is already known to be positive there.
            if (view != null && (resId ?: -1) > 0) {
                view.setImageDrawable(ContextCompat.getDrawable(view.context, resId ?: 0))
            }
        }

        @JvmStatic
        @BindingAdapter(value = ["dynamicScaleTypeByatio"], requireAll = false)
        fun setDynamicScaleType(view: ImageView?, ratio: Float) {
            // 3 / 4f is float division, which gives 0.75. A ratio of 0.5 therefore selects
            // CENTER_CROP, and 1.0 selects FIT_CENTER.
            val type = if (ratio <= 3 / 4f) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
            view?.let {
                it.scaleType = type
            }
        }

        /**
         * With several attribute names and no requireAll, Data Binding requires all three
         * attributes before it calls this adapter.
         */
        @JvmStatic
        @BindingAdapter("scoreValue", "scoreWithText", "showEmpty")
        fun bindTopicRate(view: TopicRateDoneComp?, value: Float?, withText: Boolean, showEmpty: Boolean) {
            // A null score skips rendering, so the view keeps its previous score. The first
            // argument is always an empty string.
            value?.let {
                view?.renderScore("", it, showEmpty, withText)
            }
        }

        @JvmStatic
        @BindingAdapter(value = ["bindTextColor"])
        fun setTextColorRes(view: TextView?, colorRes: Int?) {
            // Null or non-positive ids are ignored. getColor(int) resolves the color without a
            // theme.
            if (view != null && colorRes != null && colorRes > 0) {
                view.setTextColor(view.context.resources.getColor(colorRes))
            }
        }

        @JvmStatic
        @BindingAdapter(value = ["bindTypeface"])
        fun setTypefaceStyle(view: TextView?, type: Int?) {
            // A null style leaves the typeface unchanged. Passing a null Typeface applies the
            // style to the default font family.
            if (type != null) {
                view?.setTypeface(null, type)
            }
        }

        // 9：群主，6：管理员
        @JvmStatic
        @BindingAdapter(value = ["bindUserPermission"])
        fun setPermissionLabel(view: TextView?, type: Int?) {
            // All three when blocks must use the same codes. Any other value, null included,
            // clears the text and sets a transparent background and milk_transparent color, so a
            // reused view resets fully.
            view?.text = when (type) {
                9 -> {
                    Core.context().getString(ResourceIds.biz_im_group_owner)
                }
                6 -> {
                    Core.context().getString(ResourceIds.biz_im_group_manager)
                }
                else -> {
                    ""
                }
            }

            view?.background = when (type) {
                9 -> {
                    GradientUtils.createSolidDrawable(ColorRes2.bee_Orange_10, ScreenUtils.dp2pxInt(3f))
                }
                6 -> {
                    GradientUtils.createSolidDrawable(ColorRes2.bee_Yellow_A10, ScreenUtils.dp2pxInt(3f))
                }
                else -> {
                    ColorDrawable(Color.TRANSPARENT)
                }
            }

            // Inside the argument, view is smart-cast to non-null because of the ?. call.
            view?.setTextColor(
                    when (type) {
                        9 -> {
                            ThemeManager2.getInstance().resolveColorStateList(
                                    view.context,
                                    ColorRes2.bee_Orange
                            )
                        }
                        6 -> {
                            ThemeManager2.getInstance().resolveColorStateList(
                                    view.context,
                                    ColorRes2.bee_Yellow
                            )
                        }
                        else -> {
                            ThemeManager2.getInstance().resolveColorStateList(
                                    view.context,
                                    ColorRes2.milk_transparent
                            )
                        }
                    }
            )
        }

    }

}
