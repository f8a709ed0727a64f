/*
 * Shows a row of labels for one evaluation target, with an "all labels" button and an "add label"
 * button, and keeps the row in step with app-wide cache events. bindLabels must run first: it
 * stores labelInfo, targetId and scene, which onListenerChange later reads. While the view is in a
 * window it listens on three cache keys. A praise event rebinds the matching chip. Delete and add
 * events edit labelInfo's list in place, rebuild at most five chips, and adjust the total and
 * myCount counters, which decide whether the "all" button shows and whether adding is allowed.
 */
package com.netease.community.biz.ranklib.label

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import analytics.GalaxyReporter
import app.databinding.ScrollLabelViewBinding
import app.listener.ChangeListener
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.applyThemeBackgroundRes
import app.res.applyThemeTextColor
import app.util.res.dpToPxRounded
import com.netease.community.biz.square.bean.EvaLibLabelBean
import com.netease.community.biz.square.bean.LabelInfo
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support

class EvaScrollLabelView : FrameLayout, ChangeListener<Any> {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child as soon as
     * the view is constructed.
     */
    private val binding =
        ScrollLabelViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * These three fields are written by bindLabels and read by onListenerChange, which uses them
     * to filter events by target and to pick the chip style.
     */
    private var labelInfo: LabelInfo? = null
    private var targetId: String? = null
    private var scene: Int? = null

    fun bindLabels(labelInfo: LabelInfo?, targetId: String?, targetType: String?, scene: Int, name: String?) {
        this.scene = scene
        this.labelInfo = labelInfo
        this.targetId = targetId
        // The whole view shows only when labelInfo exists and labelSwitch is 1. Even when it is
        // hidden, the buttons and chips below are still set up.
        val notNull = labelInfo != null && labelInfo.labelSwitch == 1
        setVisible(notNull)
        binding.labelScrollView.disableSlid = true
        // The "all" button shows only when there are more than five labels in total. For example,
        // a total of 6 shows it, while 5 or null hides it.
        binding.labelAll.setVisible((labelInfo?.total ?: 0L) > 5L)
        binding.labelAll.setOnClickListener {
            EvaLibLabelListFragment.open(context, targetId, targetType, name)
            GalaxyReporter.reportEntranceWithId(
                if (targetType == "scoreObj") "评分对象详情_全部标签" else "评价库详情_全部标签",
                targetId
            )
        }
        // Scene 2 gives both buttons stroke backgrounds and their own text colours; other scenes
        // keep the layout's defaults.
        if (scene == 2) {
            binding.labelAll.applyThemeBackgroundRes(DrawableIds.base_common_stroke_6_blackdd)
            binding.labelAdd.applyThemeBackgroundRes(DrawableIds.base_common_stroke_6_blackdd)
            binding.labelAll.applyThemeTextColor(ColorRes2.bee_Black33)
            binding.labelAdd.applyThemeTextColor(ColorRes2.bee_Gold_add_label_no_dark)
        }
        binding.labelAdd.setOnClickListener {
            // This lambda reads the same labelInfo object that the add and delete events change,
            // so it sees their myCount updates. Adding is blocked once myCount reaches myMaxCount,
            // and when both are null, 0 >= 0 blocks it too.
            if ((labelInfo?.myCount ?: 0) >= (labelInfo?.myMaxCount ?: 0)) {
                ToastUtils.showToast(
                    context,
                    "最多可添加${labelInfo?.myMaxCount}个"
                )
                return@setOnClickListener
            }
            // The dialog is only reached when the host context is a FragmentActivity; any other
            // context throws a ClassCastException here.
            AddEvaLibLabelDialog(context as FragmentActivity, targetId, targetType, name)
                .showInActivity(context as FragmentActivity)
        }
        // A chip with an 8dp left margin is added for every label in the list. The rebuilds in
        // onListenerChange cap the row at five chips, but this loop has no cap, and the container
        // is not cleared first.
        labelInfo?.labelList?.forEach {
            binding.labelContainer.addView(EvaLabelView(context).apply {
                bind(it, scene)
            }, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = 8.dpToPxRounded()
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and removing in onDetachedFromWindow ties the three listeners to the
        // window lifetime, so events reach the view only while it is attached.
        Support.getInstance().cacheProvider.addListener("key_eva_lib_praise", this)
        Support.getInstance().cacheProvider.addListener("key_eva_lib_label_delete", this)
        Support.getInstance().cacheProvider.addListener("key_eva_lib_label_add", this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Support.getInstance().cacheProvider.removeListener("key_eva_lib_praise", this)
        Support.getInstance().cacheProvider.removeListener("key_eva_lib_label_delete", this)
        Support.getInstance().cacheProvider.removeListener("key_eva_lib_label_add", this)
    }

    /**
     * All three keys pass the same gate: the value must be an EvaLibLabelBean whose targetId
     * equals this view's targetId, or the event is ignored.
     */
    override fun onListenerChange(key: String?, id: Int, subId: Int, value: Any?) {
        if (key == "key_eva_lib_praise") {
            if (value as? EvaLibLabelBean == null) return
            if (targetId != value.targetId) return
            // Walks the chips now on screen and rebinds only the ones whose bean has the same
            // labelId as the event value.
            repeat(binding.labelContainer.childCount) {
                if (binding.labelContainer.getChildAt(it) !is EvaLabelView) return@repeat
                val labelView = (binding.labelContainer.getChildAt(it) as EvaLabelView).mLabelBean
                if (labelView?.labelId != value.labelId) return@repeat
                (binding.labelContainer.getChildAt(it) as EvaLabelView).bind(
                    value,
                    scene ?: 0
                )
            }
        }
        if (key == "key_eva_lib_label_delete") {
            if (value as? EvaLibLabelBean == null) return
            if (targetId != value.targetId) return
            // The loop does not stop at the first match, so index ends up at the last label with a
            // matching labelId, or stays at -1 when none matches.
            var index = -1
            labelInfo?.labelList?.forEachIndexed { idex, labelBean ->
                if (labelBean?.labelId == value.labelId) {
                    index = idex
                }
            }
            // The list and the chips change only when a match was found. After the removal the row
            // is rebuilt from the first five remaining labels.
            if (index >= 0) {
                labelInfo?.labelList?.removeAt(index)
                binding.labelContainer.removeAllViews()
                // only the first five labels are shown
                labelInfo?.labelList?.forEachIndexed { index, labelBean ->
                    if (index >= 5) return@forEachIndexed
                    binding.labelContainer.addView(EvaLabelView(context).apply {
                        bind(labelInfo?.labelList?.get(index), scene ?: 0)
                    }, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        leftMargin = 8.dpToPxRounded()
                    })
                }
            }
            // total always drops by one, but myCount drops only when the removed label is the
            // user's own. The "all" button is then re-checked with the same rule of more than
            // five.
            labelInfo?.total = (labelInfo?.total ?: 0L) - 1
            if (value.isMine == true) {
                labelInfo?.myCount = (labelInfo?.myCount ?: 0) - 1
            }
            binding.labelAll.setVisible(
                labelInfo != null && (labelInfo?.total ?: 0L) > 5L
            )
        }
        if (key == "key_eva_lib_label_add") {
            if (value as? EvaLibLabelBean == null) return
            if (targetId != value.targetId) return
            // The new label goes to the front, so it shows as the first chip. With five labels
            // already present, the old fifth one drops out of the rebuilt row.
            labelInfo?.labelList?.add(0, value)
            binding.labelContainer.removeAllViews()
            // only the first five labels are shown
            labelInfo?.labelList?.forEachIndexed { index, labelBean ->
                if (index >= 5) return@forEachIndexed
                binding.labelContainer.addView(EvaLabelView(context).apply {
                    bind(labelInfo?.labelList?.get(index), scene ?: 0)
                }, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = 8.dpToPxRounded()
                })
            }
            labelInfo?.total = (labelInfo?.total ?: 0L) + 1
            // Unlike delete, an add always counts toward myCount, which brings the user closer to
            // the myMaxCount limit checked in the add button's click handler.
            labelInfo?.myCount = (labelInfo?.myCount ?: 0) + 1
            binding.labelAll.setVisible(
                labelInfo != null && (labelInfo?.total ?: 0L) > 5L
            )
        }
    }

}
