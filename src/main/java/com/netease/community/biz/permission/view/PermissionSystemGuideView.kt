/*
 * Shows a permission's usage guide in a panel that inflates its own layout. bindConfig fills the
 * title and description from a PermissionConfig. applyTheme recolours the text and both
 * backgrounds. The three-argument constructor does all the setup: inflation, view lookup and the
 * first theme pass, so bindConfig can be called any time after construction.
 */
package com.netease.community.biz.permission.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.res.applyThemeBackgroundRes
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeFrameLayout

class PermissionSystemGuideView : ThemeFrameLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Order matters here: the children must be inflated before initViews can find them, and
     * applyTheme reads the lateinit text views, so it has to run last.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(LayoutRes2.common_permission_system_guide_layout, this, true)
        initViews()
        applyTheme(true)
    }

    private lateinit var _titleTv: MyTextView
    private lateinit var _descriptionTv: MyTextView

    private fun initViews() {
        _titleTv = findViewById(ViewIds.title_tv)
        _descriptionTv = findViewById(ViewIds.description_tv)
    }

    @SuppressLint("SetTextI18n")
    fun bindConfig(permissionConfig: PermissionConfig) {
        // The title shown is the config title with a fixed suffix appended, while the description
        // shows the guide text unchanged.
        _titleTv.text = permissionConfig.title + "使用说明"
        _descriptionTv.text = permissionConfig.guide
    }

    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)
        _titleTv.setThemeTextColorResId(ColorRes2.bee_Black33)
        _descriptionTv.setThemeTextColorResId(ColorRes2.bee_Black66)
        // The view's own background is the shade around the panel, and the inner content container
        // gets a separate themed background.
        setBackgroundResource(DrawableIds.common_permission_system_guide_shade_bg)
        findViewById<View>(ViewIds.content_container).applyThemeBackgroundRes(DrawableIds.common_permission_system_guide_bg)
    }
}
