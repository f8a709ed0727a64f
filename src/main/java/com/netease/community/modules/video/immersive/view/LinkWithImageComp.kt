/*
 * Shows a link as an image and a title loaded from a LinkCompData.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.newsreader.common.base.view.image.NTESImageView2

/**
 * Only the XML constructors exist, so code cannot create this view from a Context alone.
 */
class LinkWithImageComp : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val icon: NTESImageView2
    private val title: TextView

    /**
     * The init block runs inside each constructor after the super call and inflates the layout
     * into this frame before the icon and title are looked up.
     */
    init {
        inflate(context, LayoutRes2.biz_link_with_image_comp, this)
        icon = findViewById(ViewIds.icon)
        title = findViewById(ViewIds.title)
    }

    /**
     * Passes both nullable fields straight to the views without checks.
     */
    fun bindData(data: LinkCompData) {
        icon.loadImage(data.imgUrl)
        title.text = data.title
    }

}
