/*
 * Shows a group's name, a divider and the group's member count in one row inflated from a layout.
 * setInfo only swaps the two texts. onMeasure measures the count first, then limits how wide the
 * name may grow to the row width left after the count, the divider and the divider's side margins.
 * Only then does the normal LinearLayout pass lay the children out.
 */
package com.netease.community.modules.card.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.R

class GroupEntranceLayout : LinearLayout {
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.biz_group_entrance_layout, this)
        nameView = findViewById(R.id.group_name)
        dividerView = findViewById(R.id.group_member_count_divider)
        memberCountView = findViewById(R.id.group_member_count)
    }

    private lateinit var nameView: TextView
    private lateinit var dividerView: View
    private lateinit var memberCountView: TextView

    fun setInfo(name: String, memberCount: String) {
        nameView.text = name
        memberCountView.text = memberCount
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // 先将成员数目 进行测量 以便于获得其最大宽度
        memberCountView.measure(width, heightMeasureSpec)
        val memberCountWidth = memberCountView.measuredWidth
        val dividerWidth = dividerView.measuredWidth
        // For example, a 300px row with a 60px count and a 2px divider that has 4px margins on
        // each side leaves the name at most 230px.
        nameView.maxWidth = (width - memberCountWidth - dividerWidth
            - ((dividerView.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0)
            - ((dividerView.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0))
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
