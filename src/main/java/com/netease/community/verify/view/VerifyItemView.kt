/*
 * A labelled selection row: the title comes from the vi_text attribute, and setValue shows the
 * chosen item's name. When there is no name it shows the placeholder "请选择". The name view's
 * selected state is true only while a real name is shown.
 */
package com.netease.community.verify.view

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.community.verify.IVerifyItem
import com.netease.newsreader.common.base.view.MyTextView
import app.R

class VerifyItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, theme: Int = 0
) : LinearLayout(context, attrs, theme) {

    var mTitle: String? = null

    private var value: IVerifyItem? = null

    lateinit var mVerifyNameView: TextView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.biz_verify_item_layou, this)
        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyItemView)
        mTitle = a.getString(R.styleable.VerifyItemView_vi_text)
        // The title string is read before recycling, since a recycled TypedArray must not be read.
        a.recycle()
        val titleView: MyTextView = findViewById(R.id.biz_verify_info_title)
        titleView.text = mTitle
        mVerifyNameView = findViewById(R.id.biz_verify_info_name)
        mVerifyNameView.isSelected = false
    }

    fun getValue(): IVerifyItem? {
        return value
    }

    /**
     * 设置view值
     */
    fun setValue(value: IVerifyItem?) {
        // An item whose name is null or empty counts as no value for display, yet it is still
        // stored and returned by getValue.
        val hasValue = value != null && !TextUtils.isEmpty(value.name)
        this.mVerifyNameView.isSelected = hasValue
        this.value = value
        if (hasValue) {
            mVerifyNameView.text = value?.name
        } else {
            mVerifyNameView.text = "请选择"
        }
    }

}
