/*
 * Shows a titled row of tappable text options for an education level and keeps at most one of them
 * selected and bold, storing its text as the value. The constructor inflates the layout and
 * collects each child of the container into list. Taps on these children go through onClick, which
 * restyles them, stores the text and reports it to the callback. setItemCallback also preselects
 * the second option and reports it at once. setValue restyles from outside without any report.
 */
package com.netease.community.verify.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.community.verify.ResultCallback
import app.R

class QualificationsVerifyItem @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, theme: Int = 0
) : LinearLayout(context, attrs, theme), View.OnClickListener {

    /**
     * Receives the chosen option text; null until one of the two setters runs.
     */
    private var itemCallBack: ResultCallback<String?>? = null

    /**
     * Item 布局容器
     */
    lateinit var itemContainer: ViewGroup

    var list: MutableList<TextView> = mutableListOf()

    /**
     * Text of the selected option; null until a tap, setItemCallback or setValue sets it.
     */
    private var value: String? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.biz_verify_item_qualifications_layou, this)
        init()
    }

    private fun init() {
        val title: TextView = findViewById(R.id.biz_verify_info_title)
        title.text = "学历"
        itemContainer = findViewById(R.id.biz_verify_item_container)
        val size: Int = itemContainer.childCount
        // Every child of the container is cast to TextView, so the layout must hold only TextViews
        // here.
        for (i in 0 until size) {
            val child: View = itemContainer.getChildAt(i)
            val textView = (child as TextView)
            textView.setOnClickListener(this)
            list.add(textView)
        }
    }

    /**
     * itemCallBack 的get/set方法
     */
    fun setItemCallBack(itemCallBack: ResultCallback<String?>?) {
        this.itemCallBack = itemCallBack
    }

    fun getItemCallBack(): ResultCallback<String?>? {
        return itemCallBack
    }

    /**
     * value 的get方法
     */
    fun getValue(): String? {
        return value
    }

    override fun onClick(v: View?) {
        // This check is needed because disabling this view does not disable the child TextViews,
        // which keep receiving clicks.
        if (!isEnabled) {
            return
        }
        val size: Int = itemContainer.childCount
        for (i in 0 until size) {
            val child: View = itemContainer.getChildAt(i)
            child.isSelected = child == v
            if (child is TextView) {
                child.setTypeface(null, if (child == v) Typeface.BOLD else Typeface.NORMAL)
            }
        }
        if (v is TextView) {
            value = v.text.toString()
            itemCallBack?.onResult(value)
        }
    }

    /**
     * 设置Item点击回调方法
     * @param callback
     */
    fun setItemCallback(callback: ResultCallback<String?>) {
        this.itemCallBack = callback
        // 默认选中第二项
        val child = itemContainer.getChildAt(1) as TextView
        child.isSelected = true
        value = child.text.toString()
        callback.onResult(value)
        child.setTypeface(null, Typeface.BOLD)
    }

    fun setValue(value: String) {
        // The selected state, value and bold typeface change here; the callback is not notified.
        this.value = value
        // Matching is by text equality. A value that matches no option, such as "", leaves every
        // option unselected and at normal weight.
        list.forEach { child ->
            child.isSelected = child.text == value
            child.setTypeface(null, if (child.text == value) Typeface.BOLD else Typeface.NORMAL)
        }
    }

}
