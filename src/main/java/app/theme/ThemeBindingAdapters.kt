/*
 * Data-binding adapters that map the auto* layout attributes onto the theme extension functions
 * from app.res. A null binding value is turned into 0 before each call. The tint adapters declare
 * requireAll = false, so a layout may set only the color or only the mode; the missing one arrives
 * as null and becomes 0. Only the compound-drawable tint is deferred with post, so it runs from
 * the view's message queue instead of during binding.
 */
package app.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import app.res.applyThemeBackgroundColor
import app.res.applyThemeBackgroundRes
import app.res.applyThemeImageMode
import app.res.applyThemeImageRes
import app.res.applyThemeTextColor
import app.res.applyThemeTextMode
import app.res.applyThemeViewMode
import kotlin.jvm.JvmStatic

class ThemeBindingAdapters {

    companion object {

        @JvmStatic
        @BindingAdapter("autoBackground")
        fun setAutoBackground(view: View, @DrawableRes id: Int?) {
            view.applyThemeBackgroundRes(id ?: 0)
        }

        @JvmStatic
        @BindingAdapter("autoBackgroundColor")
        fun setAutoBackgroundColor(view: View, id: Int?) {
            view.applyThemeBackgroundColor(id ?: 0)
        }

        @JvmStatic
        @BindingAdapter("autoSrc")
        fun setAutoSrc(view: ImageView, @DrawableRes id: Int?) {
            view.applyThemeImageRes(id ?: 0)
        }

        @JvmStatic
        @BindingAdapter("autoTextColor")
        fun setAutoTextColor(view: TextView, id: Int?) {
            view.applyThemeTextColor(id ?: 0)
        }

        @JvmStatic
        @BindingAdapter(value = ["autoTintBackground", "autoTintBackgroundMode"], requireAll = false)
        fun setAutoTintBackground(view: View, id: Int?, mode: Int?) {
            view.applyThemeViewMode(id ?: 0, mode ?: 0)
        }

        @JvmStatic
        @BindingAdapter(value = ["autoTintColor", "autoTintColorMode"], requireAll = false)
        fun setAutoTintColor(view: ImageView, colorId: Int?, mode: Int?) {
            view.applyThemeImageMode(colorId ?: 0, mode ?: 0)
        }

        @JvmStatic
        @BindingAdapter(
            value = ["autoTintTextViewDrawable", "autoTintTextViewDrawableMode"],
            requireAll = false
        )
        fun setAutoTintTextViewDrawable(
            view: TextView,
            colorId: Int?,
            mode: Int?
        ) {
            // Compound drawables may not be set yet, so tint after the pending layout pass
            view.post {
                view.applyThemeTextMode(colorId ?: 0, mode ?: 0)
            }
        }
    }
}
