/*
 * Kotlin extensions that turn a string resource id into text and convert dp or sp values to
 * pixels, using the app-wide context.
 */
package app.util.res

import android.util.TypedValue
import com.netease.cm.core.Core
import com.netease.newsreader.support.utils.sys.ScreenUtils

fun Int.getString4(): String = Core.context().getString(this)

fun Float.dpToPx() = ScreenUtils.dp2px(this)

fun Int.intToDpPx() = this.toFloat().dpToPx()

fun Int.dpToPxRounded() = this.intToDpPx().toInt()

fun Float.spToPx() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Core.context().resources.displayMetrics)
