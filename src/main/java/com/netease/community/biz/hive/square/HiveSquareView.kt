/*
 * Lays out hives as a honeycomb of HiveSquareItemView cells inside a FrameLayout, placing each one
 * by margins computed from the hexagon side length, and puts a school badge above school-type
 * cells. setData rebuilds the offsets and every child. Views are later found again by string tags
 * built from their index, and resetStateForAnimation, startAnimation and setJoinedHiveList all
 * depend on those tags. setJoinedHiveList keeps the joined list that is used when cells are
 * created. When hives are present, it diffs old and new hive codes so only the changed cells are
 * toggled. Clicks pass the clicked HiveInfo to the listener given to setItemClickListener.
 */
package com.netease.community.biz.hive.square

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.biz.hive.bean.HiveInfo

import kotlin.math.sqrt

import app.res.ColorRes2
import app.res.DrawableIds
import app.res.ViewIds

import app.touch.ViewUtils

class HiveSquareView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    // 六边形边长
    private val itemSize = DensityUtils.dp2px(55f).toInt()
    /**
     * A pointy-top hexagon is √3 times the side wide and twice the side high; for a side of 100px
     * that is (√3·100).toInt() = 173px by 200px.
     */
    private val itemWidth = (sqrt(3.0) * itemSize).toInt()
    private val itemHeight = 2 * itemSize
    /**
     * One top-left position per hive, filled by initOffsets in index order and used as the cell's
     * margins.
     */
    private val itemOffsets: MutableList<Location> = mutableListOf()
    private val hives: MutableList<HiveInfo> = mutableListOf()
    /**
     * Matched against hives by hiveCode only.
     */
    private val joinedHives: MutableList<HiveInfo> = mutableListOf()


    /**
     * The last AnimatorSet started, kept so the next startAnimation can cancel it if it is still
     * running.
     */
    private var animator: Animator? = null

    init {
        // Children are not clipped, so cells scaled to 1.3x and badges raised above a cell's top
        // edge can draw outside their bounds.
        clipToPadding = false
        clipChildren = false
        setPadding(
            DensityUtils.dp2px(20f).toInt(),
            DensityUtils.dp2px(10f).toInt(),
            DensityUtils.dp2px(20f).toInt(),
            DensityUtils.dp2px(20f).toInt()
        )
    }

    private fun createItemView(i: Int): View {
        val view = HiveSquareItemView(context)
        view.layoutParams = FrameLayout.LayoutParams(itemWidth, itemHeight).apply {
            leftMargin = itemOffsets[i].x
            topMargin = itemOffsets[i].y
        }
        view.setData(hives[i])
        // Marks the cell joined if setJoinedHiveList ran before setData; otherwise the cell starts
        // not joined until a later diff changes it.
        if (joinedHives.isNotEmpty()) {
            val joinedHiveCodes = joinedHives.map { it.hiveCode }
            if (joinedHiveCodes.contains(hives[i].hiveCode)) {
                view.setJoinedStatus(true)
            }
        }
        view.findViewById<ViewGroup>(ViewIds.container).setOnClickListener {
            onItemClicked(i, it)
        }
        // Other methods find this cell again through this tag, so it has to stay unique per index.
        view.tag = itemTag(i)
        return view
    }

    /**
     * 校园专属贴片
     */
    private fun createSchoolTip(i: Int): View? {
        val hive = hives[i]
        if (!hive.isSchoolType()) {
            return null
        }
        val view = TextView(context)
        view.text = "校园专属"
        view.setTextColor(view.resources.getColor(ColorRes2.bee_Black33_nodark))
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        view.setBackgroundResource(DrawableIds.bg_school_tip)
        view.setPadding(DensityUtils.dp2px(7f).toInt(), DensityUtils.dp2px(2f).toInt(), DensityUtils.dp2px(7f).toInt(), DensityUtils.dp2px(5f).toInt())
        view.tag = tipTag(i)
        ViewUtils.measureUnspecified(view)

        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Centers the badge over the cell using its measured width, which is why the view is
        // measured first; the top is raised 7dp so the badge overlaps the cell's upper edge.
        lp.leftMargin = itemOffsets[i].x + (itemWidth - view.measuredWidth) / 2
        lp.topMargin = (itemOffsets[i].y - DensityUtils.dp2px(7f)).toInt()
        view.layoutParams = lp
        return view
    }

    private fun itemTag(pos: Int): String = "tag_item_view_$pos"
    private fun tipTag(pos: Int): String = "tag_tip_view_$pos"

    fun resetStateForAnimation() {
        NTLog.i("HiveSquareView", "resetStateForAnimation")
        // Puts every cell and badge into the start values of startAnimation, so nothing shows at
        // full opacity before the animation begins.
        for (i in 0 until hives.size) {
            findViewWithTag<View>(itemTag(i))?.let {
                it.alpha = 0f
                it.scaleX = 1.3f
                it.scaleY = 1.3f
            }

            findViewWithTag<View>(tipTag(i))?.let {
                it.alpha = 0f
                it.scaleX = 0.5f
                it.scaleY = 0.5f
            }
        }
    }

    fun startAnimation() {
        NTLog.i("HiveSquareView", "startAnimation")
        // Cancelling first keeps two sets from animating the same views at once.
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        resetStateForAnimation()
        val animators = mutableListOf<Animator>()
        for (i in 0 until hives.size) {
            val view: View? = findViewWithTag(itemTag(i))
            view?.let {
                ObjectAnimator.ofPropertyValuesHolder(
                    it,
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                    PropertyValuesHolder.ofFloat("scaleX", 1.3f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.3f, 1.0f)
                ).let { n ->
                    n.duration = 165
                    // Cells appear one after another: cell i starts after i·33ms and runs for
                    // 165ms, so cell 10 starts at 330ms and ends at 495ms.
                    n.startDelay = i * 33L
                    animators.add(n)
                }
            }

            val tip: View? = findViewWithTag(tipTag(i))
            tip?.let {
                // The badge grows from its bottom center, so it seems to rise out of the cell;
                // measuredWidth comes from the measuring done in createSchoolTip.
                it.pivotX = it.measuredWidth / 2f
                it.pivotY = it.measuredHeight.toFloat()
                ObjectAnimator.ofPropertyValuesHolder(
                    it,
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                    PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.2f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1.2f, 1f)
                ).let { n ->
                    n.duration = 266
                    // All badges start together at 666ms. They overshoot to 1.2x before settling
                    // at 1x.
                    n.startDelay = (666).toLong()
                    animators.add(n)
                }
            }

        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animators)
        animatorSet.start()
        animator = animatorSet
    }


    // 初始化相对定位
    private fun initOffsets() {
        // Cells form columns of four in a zigzag. For a side of 100: index 0 at (86,0), index 1 at
        // (0,150), index 2 at (86,300) one height plus one side below index 0, and index 3 at
        // (0,450) the same distance below index 1.
        itemOffsets.add(Location((sqrt(3.0) * itemSize / 2).toInt(), 0))
        itemOffsets.add(Location(0, (3 * itemSize / 2f).toInt()))
        itemOffsets.add(Location(itemOffsets[0].x, itemHeight + itemSize))
        itemOffsets.add(Location(0, itemOffsets[1].y + itemHeight + itemSize))


        // Each later index copies the cell four places back and moves it one cell width right; for
        // side 100, index 4 lands at (86+173, 0) = (259, 0), which starts the next column.
        for (i in 4 until hives.size) {
            itemOffsets.add(
                Location(
                    itemOffsets[i - 4].x + itemWidth,
                    itemOffsets[i - 4].y
                )
            )
        }
    }

    fun setData(list: List<HiveInfo>) {
        hives.clear()
        hives.addAll(list)
        itemOffsets.clear()
        initOffsets()

        // Old cells and badges are all removed, so the joined look of the new cells comes only
        // from joinedHives in createItemView.
        removeAllViews()
        for (i in 0 until hives.size) {
            addView(createItemView(i))
        }

        // tips 需要在 item 的上面
        for (i in hives.indices) {
            val tip = createSchoolTip(i)
            if (null != tip) {
                addView(tip)
            }
        }
    }

    private var itemClickListener: HiveInfoCallback? = null


    fun setItemClickListener(listener: HiveInfoCallback) {
        itemClickListener = listener
    }

    private fun onItemClicked(i: Int, view: View?) {
        itemClickListener?.onHiveInfo(hives[i])
    }

    fun setJoinedHiveList(newJoinedDataList: List<HiveInfo>) {
        // Membership is decided by hiveCode alone. Added means new entries whose code was absent
        // before, and deleted means old entries whose code is now gone. Entries present on both
        // sides are left as they are.
        val joinedHiveCodeList = joinedHives.map { it.hiveCode }.toSet()
        val newJoinedHiveCodeList = newJoinedDataList.map { it.hiveCode }.toSet()
        val newAddedHiveCode = newJoinedDataList.filter { !joinedHiveCodeList.contains(it.hiveCode) }
        val deletedHiveCode = joinedHives.filter { !newJoinedHiveCodeList.contains(it.hiveCode) }
        joinedHives.clear()
        // The list is stored before the empty check, so a later setData can mark cells from it.
        joinedHives.addAll(newJoinedDataList)

        // 没有数据的时候，不需要刷新
        if (hives.isEmpty()) return

        for (item in newAddedHiveCode) {
            // If no hive has this code, i stays -1 and no view carries the tag tag_item_view_-1,
            // so the entry is skipped.
            var i = -1
            for (n in hives.indices) {
                if (hives[n].hiveCode == item.hiveCode) {
                    i = n
                    break
                }
            }

            // The as? cast ignores a tagged view that is not an item cell.
            val joinedView = findViewWithTag<View>(itemTag(i))
            if (joinedView != null) {
                (joinedView as? HiveSquareItemView)?.setJoinedStatus(true)
            }
        }

        for (item in deletedHiveCode) {
            var i = -1
            var index = 0
            for (n in hives) {
                if (n.hiveCode == item.hiveCode) {
                    i = index
                    break
                }
                index++
            }

            val joinedView = findViewWithTag<View>(itemTag(i))
            if (joinedView != null) {
                (joinedView as? HiveSquareItemView)?.setJoinedStatus(false)
            }
        }

    }

    companion object
}
