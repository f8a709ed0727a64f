/*
 * Renders a location label for a detail page. bindPoi picks the text from whether the post is the
 * viewer's own, whether it is in the same city, whether a distance is known, and whether the
 * publish-location scene is enabled. When a distance is appended, a posted pass trims the name
 * after layout so the distance stays visible. When the "check distance" label shows, another
 * posted pass caps the left text width so the label fits. bindPoi stores the activity and
 * listener; a click reads them to request location and, on success, asks the caller to refresh.
 */
package com.netease.community.biz.reader.detail.views

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity
import analytics.GalaxyReporter
import res.AppLayouts
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.modules.publish.api.bean.PoiInfo
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ToastUtils
import location.NtesLocationController

@StabilityInferred(parameters = 0)
class PoiInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Ids passed to the reporter for the show and click of the check-distance entry; when the
     * whole object is null, nothing is reported.
     */
    data class TrackParams(
        val rid: String? = null,
        val from: String? = null,
        val fromId: String? = null,
    )
    /**
     * Called only after a location request returns a non-null result, so the caller can rebind
     * with a distance.
     */
    interface RefreshListener {
        fun onRefresh()
    }

    @JvmField
    val leftText: MyTextView
    @JvmField
    val rightText: MyTextView

    /**
     * Read only when the check-distance entry is clicked; checkNotNull in requestLocation throws
     * IllegalStateException if bindPoi was given null.
     */
    private var activity: FragmentActivity? =null
    private var refreshListener: RefreshListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(AppLayouts.biz_reader_detail_poi_info, this, true)
        leftText = findViewById<MyTextView>(app.R.id.poiLeftText)
        rightText = findViewById<MyTextView>(app.R.id.poiRightText)
    }

    /**
     * 绑定位置信息
     * @param poiInfo 地址标签
     * @param distance 距离信息
     * @param sameCity 是否同城
     * @param isImmersive 是否沉浸式
     * @param isMine 是否是我的
     * @param onRequestRefresh 距离信息需要刷新时触发回调
     * @param trackParams 上报参数
     */
    fun bindPoi(
        activity: FragmentActivity?,
        poiInfo: PoiInfo?,
        distance: String?,
        sameCity: Boolean,
        isImmersive: Boolean,
        isMine: Boolean,
        onRequestRefresh: RefreshListener? = null,
        trackParams: TrackParams? = null,
    ) {
        // Stored before any early return, so a click always sees the values from the latest bind.
        this.activity = activity
        refreshListener = onRequestRefresh
        if (poiInfo == null) {
            visibility = GONE
            return
        }

        // For the viewer's own post, the name is shown alone in the same city and as "city·name"
        // otherwise, with empty parts dropped. For example, city C and empty name gives "C". There
        // is never a distance or a click action.
        if (isMine) {
            var text = poiInfo.name.orEmpty()
            if(!sameCity){
                text = listOf(poiInfo.cityname.orEmpty(), text).filter { it.isNotEmpty() }.joinToString("·")
            }
            if (text.isEmpty()) {
                visibility = GONE
                return
            }
            visibility = VISIBLE
            setColors(isImmersive)
            leftText.text = text
            rightText.visibility = GONE
            isClickable = false
            return
        }

        val displayText: CharSequence
        var nameTruncated = false
        if (sameCity) {
            // In the same city, a distance is shown only while the publish-location scene is
            // enabled; otherwise the name appears alone and the check-distance entry is added
            // below.
            if (!distance.isNullOrEmpty() && isPublishLocationEnabled()) {
                // 同城 + 有距离
                val name = poiInfo.name.orEmpty()
                displayText = "$name·$distance"
                // The full text is set now, and the posted truncation may replace it after layout.
                postDistanceText(name, "·$distance")
                nameTruncated = true
            } else {
                // 同城 + 无距离
                displayText = poiInfo.name.orEmpty()
            }
        } else {
            if (distance.isNullOrEmpty()) {
                // 非同城 + 无距离
                val text = listOf(poiInfo.cityname.orEmpty(), poiInfo.name.orEmpty()).filter { it.isNotEmpty() }.joinToString("·")
                // If both city and name are empty, the text falls back to buildAddress, which is
                // empty only when address and all four name parts are empty or null.
                displayText = text.ifEmpty { buildAddress(poiInfo) }
            } else {
                // 非同城 + 有距离
                var prefix = poiInfo.cityname.orEmpty()
                var name = poiInfo.name.orEmpty()
                // The prefix is "city·name", or just the name when city is empty. The distance is
                // then appended with another "·".
                prefix = if (prefix.isNotEmpty()) {
                    "$prefix·$name"
                } else {
                    name
                }
                displayText = "$prefix·$distance"
                postDistanceText(prefix, "·$distance")
                nameTruncated = true
            }
        }

        if (displayText.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        setColors(isImmersive)
        // With a distance, end ellipsizing is turned off so TextView cannot cut the distance;
        // truncateNameToFit shortens the name instead.
        leftText.ellipsize = if (nameTruncated) null else TextUtils.TruncateAt.END
        // Clears any cap a previous bind's adjustMaxWidth set on this reused view.
        leftText.maxWidth = Int.MAX_VALUE
        leftText.text = displayText

        // The entry is shown only in the same city while the scene is disabled. The show is
        // reported on every bind, and the click is reported each time before location is
        // requested.
        if (sameCity && !isPublishLocationEnabled()) {
            rightText.visibility = VISIBLE
            rightText.text = Core.context().getString(ResourceIds.biz_poi_check_distance)
            postMaxWidthAdjust()
            isClickable = true
            setOnClickListener {
                trackParams?.let {
                    GalaxyReporter.reportEntryClickWithFrom(
                        "查看距离",
                        "",
                        it.rid,
                        it.from,
                        it.fromId
                    )
                }
                requestLocation()
            }
            trackParams?.let {
                GalaxyReporter.reportEntryShowWithFrom("查看距离", "", it.rid, it.from, it.fromId)
            }
        } else {
            // Clearing the listener and clickability stops a reused view from keeping a previous
            // bind's click action.
            rightText.visibility = GONE
            setOnClickListener(null)
            isClickable = false
        }
    }

    private fun isPublishLocationEnabled(): Boolean {
        return SceneConfig.LOCATION_PUBLISH_CONTENT.enable
    }
    /**
     * Returns address when non-empty; otherwise it joins the non-null pname, cityname, adname and
     * name with no separator, in that order.
     */
    private fun buildAddress(poi: PoiInfo): String {
        val address = poi.address;
        if(address != null && address.isNotEmpty()) {
            return address;
        } else {
            val builder = StringBuilder();
            poi.pname?.let { builder.append(it) }
            poi.cityname?.let { builder.append(it) }
            poi.adname?.let { builder.append(it) }
            poi.name?.let { builder.append(it) }
            return builder.toString()
        }
    }

    /**
     * 名称截断，使名称加距离后缀不超出可用宽度
     */
    private fun postDistanceText(poiName: String, distanceSuffix: String) {
        // Posting defers the measurement until after layout, when the parent width is known.
        post {
            truncateNameToFit(poiName, distanceSuffix)
        }
    }

    /**
     * 截断逻辑
     */
    private fun truncateNameToFit(poiName: String, distanceSuffix: String) {
        // Width budget = parent width − parent paddings − own margins − left icon and its padding
        // − own paddings. Example: parent 300, parent paddings 20, icon 16+4 → 260; a suffix
        // measuring 60 leaves 200 for the name.
        if (poiName.isEmpty()) return

        val textPaint = leftText.paint
        val parentView = parent as? View ?: return
        val parentWidth = parentView.width
        if (parentWidth <= 0) return

        val parentPaddings = parentView.paddingLeft + parentView.paddingRight
        val selfMargins = (layoutParams as? MarginLayoutParams)?.let { it.leftMargin + it.rightMargin }?:0
        val drawable = leftText.compoundDrawables[0] // 左侧图标
        val drawableWidth = drawable?.intrinsicWidth ?: 0
        val drawablePadding = if (drawable != null) leftText.compoundDrawablePadding else 0
        val iconSpace = if (drawable != null) drawableWidth + drawablePadding else 0
        val availableWidth = parentWidth - parentPaddings - selfMargins - iconSpace-paddingLeft-paddingRight
        val distanceWidth = textPaint.measureText(distanceSuffix)
        val ellipsisWidth = textPaint.measureText("...")
        val remainingWidth = availableWidth - distanceWidth
        // If the suffix alone does not fit, or the parent has no width yet, the text set by
        // bindPoi stays.
        if (remainingWidth <= 0f) return

        if (textPaint.measureText(poiName) <= remainingWidth) {
            leftText.text = poiName + distanceSuffix
            return
        }

        val truncateWidth = remainingWidth - ellipsisWidth
        if (truncateWidth <= 0f) {
            leftText.text = "...$distanceSuffix"
            return
        }

        // 从尾部逐字缩短，直到前缀宽度放得下
        var truncateIndex = poiName.length
        // Shrinks one character at a time from the end, measuring each prefix. It can reach 0,
        // which leaves just "..." plus the suffix.
        while (truncateIndex > 0 && textPaint.measureText(poiName, 0, truncateIndex) > truncateWidth) {
            truncateIndex--
        }
        leftText.text = poiName.substring(0, truncateIndex) + "..." + distanceSuffix
    }

    /**
     * 适配“查看距离”的maxWidth
     */
    private fun postMaxWidthAdjust() {
        post { adjustMaxWidth() }
    }
    /**
     * Uses the same budget as truncateNameToFit, and also subtracts the right label's text width,
     * end drawable (index 2) with padding, marginStart and paddings. The cap applies only when the
     * result is positive.
     */
    private fun adjustMaxWidth(){
        val parentView = parent as? View ?: return
        val parentWidth = parentView.width
        if (parentWidth <= 0) return
        val parentPaddings = parentView.paddingLeft + parentView.paddingRight
        val selfMargins = (layoutParams as? MarginLayoutParams)?.let { it.leftMargin + it.rightMargin } ?: 0
        val leftDrawable = leftText.compoundDrawables[0]
        val leftDrawableWidth = if (leftDrawable != null) leftDrawable.intrinsicWidth + leftText.compoundDrawablePadding else 0
        // 查看距离的宽度
        val rightDrawable = rightText.compoundDrawables[2]
        val rightTextWidth = rightText.paint.measureText(rightText.text.toString())
        val rightDrawableWidth = if (rightDrawable != null) rightDrawable.intrinsicWidth + rightText.compoundDrawablePadding else 0
        val rightSpace = rightTextWidth + rightDrawableWidth + ((rightText.layoutParams as? MarginLayoutParams)?.marginStart ?: 0) + (rightText.paddingLeft + rightText.paddingRight)
        val leftTextMaxWidth = parentWidth-parentPaddings- selfMargins  - paddingLeft-paddingRight-leftDrawableWidth- rightSpace
        if(leftTextMaxWidth>0){
            leftText.maxWidth = leftTextMaxWidth.toInt()
        }
    }

    /**
     * 请求定位
     */
    private fun requestLocation() {
        // A new controller is made per click. A null result is treated as denied permission and
        // shows a toast; a non-null result triggers refreshListener.
        val locationController = NtesLocationController()
        locationController.requestLocation(
            SceneConfig.LOCATION_PUBLISH_CONTENT,
            checkNotNull(activity),
        ) { locationBean ->
            if (locationBean != null) {
                refreshListener?.onRefresh()
            } else {
                // 没有权限
                ToastUtils.showToastFromRes(
                    context,
                    ResourceIds.biz_publish_location_permission_denied
                )
            }
        }
    }

    /**
     * 设置文字颜色
     */
    private fun setColors(isImmersive: Boolean) {
        // One of two colours is picked by isImmersive and applied to both texts and to their
        // compound drawable tints, so the icons match the text.
        val color = context.resources.getColor(
            if (isImmersive) app.res.ColorRes2.bee_WhiteFF else app.res.ColorRes2.bee_Black66
        )
        val tint = ColorStateList.valueOf(color)
        leftText.setTextColor(color)
        TextViewCompat.setCompoundDrawableTintList(leftText, tint)
        rightText.setTextColor(color)
        TextViewCompat.setCompoundDrawableTintList(rightText, tint)
    }
}
