/*
 * Holds mutable settings for a wheel-based year, month and day picker: which fields show, the date
 * range, labels, padding, colours, spacing, font and wheel appearance.
 */
package picker

import android.graphics.Typeface
import android.view.Gravity
import app.res.ColorRes2
import com.contrarywind.view.WheelView
import java.util.Calendar

class PickerConfig {

    // 标签格式化
    var labelFormatter: OnTimeSelectedListener? = null

    /**
     * The listener is stored in labelFormatter, so this setter and direct assignment write the
     * same field.
     */
    fun setOnTimeSelectListener(listener: OnTimeSelectedListener?) {
        labelFormatter = listener
    }

    // 字段可见性：年、月、日
    var fieldVisibility = booleanArrayOf(true, true, false) // 默认显示年、月，隐藏日

    // 时间限制和范围
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var currentDate: Calendar? = null

    /**
     * startYear and endYear default to 0 and are separate from the nullable Calendar bounds above.
     */
    var startYear: Int = 0
    var endYear: Int = 0
    var showLabels: Boolean = true
    var yearLabel: String? = null
    var monthLabel: String? = null
    var dayLabel: String? = null
    var textSize: Int = 0
    var paddingStart: Int = 0
    var paddingEnd: Int = 0
    var paddingTop: Int = 0
    var paddingBottom: Int = 0
    var centerOffset: Int = 0
    var itemGravity: Int = Gravity.CENTER
    var lineSpacing: Int = 19
    var selectedTextColor: Int = ColorRes2.bee_Black77
    var normalTextColor: Int = ColorRes2.bee_Black33
    var dividerColor: Int = ColorRes2.bee_Bluegrey0
    var lineSpacingMultiplier: Float = 2.0f
    var cyclic: Boolean = false
    var typeface: Typeface = Typeface.MONOSPACE

    // 分割线类型
    var dividerType: WheelView.DividerType = WheelView.DividerType.NONE

    // 可见项数量配置
    var visibleItemCount: Int = 7

    // 3D曲线效果配置
    var curved: Boolean = true

    /**
     * The empty constructor leaves every property at its declared initializer.
     */
    constructor()
}
