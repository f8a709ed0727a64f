/*
 * Shows one card decoration item as an icon, a title and an "in use" badge inside a RelativeLayout
 * inflated from a fixed layout. bind keeps the CardItemBean and copies its fields into the views.
 * The mark and select methods change both the bean's flags and the views, so the held bean follows
 * what is shown. refreshSelectedState redraws the selection background and theme colors from the
 * bean's selected flag.
 */
package com.netease.community.biz.setting.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.touch.ViewUtils
import app.R
import theme.ThemeManager as NewsCommon
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.vip.CardItemBean

/**
 * 卡片装饰项View
 */
class RecCardItemView : RelativeLayout {
    private var iconView: NTESImageView2? = null
    private var titleView: TextView? = null
    private var inUseView: ImageView? = null

    /**
     * Null until bind gets a non-null item; before that, the mark and select methods change only
     * the views.
     */
    private var cardItem: CardItemBean? = null

    /**
     * Only a Context constructor exists, so the view is created in code rather than inflated from
     * XML with attributes.
     */
    constructor(context: Context) : super(context) {
        RelativeLayout.inflate(context, R.layout.news_setting_rec_card, this)
        iconView = findViewById(R.id.card_icon)
        titleView = findViewById(R.id.card_title)
        inUseView = findViewById(R.id.card_inuse)
    }

    fun bind(cardItem: CardItemBean?) {
        // A null item is ignored, and the previous item and its display stay as they were.
        if (cardItem == null) return
        this.cardItem = cardItem
        // Only the daytime image URL is loaded.
        iconView?.loadImage(cardItem.urls?.daytime)
        titleView?.text = cardItem.title
        // A null active flag counts as not in use.
        if (cardItem.active == true) {
            ViewUtils.show(inUseView)
        } else {
            ViewUtils.setGone(inUseView)
        }
        refreshSelectedState()
    }

    /**
     * Does not call refreshSelectedState; only the badge and the bean flag change.
     */
    fun markActive() {
        cardItem?.active = true
        inUseView?.visibility = View.VISIBLE
    }

    fun markInactive() {
        cardItem?.active = false
        inUseView?.visibility = View.GONE
    }

    fun setIconSize(width: Int, height: Int) {
        iconView?.layoutParams?.width = width
        iconView?.layoutParams?.height = height
    }

    /**
     * Uses the same selected background as refreshSelectedState, so a later refresh keeps it.
     */
    fun select() {
        cardItem?.selected = true
        NewsCommon.getInstance().setViewBackgroundDrawable(ViewUtils.findView(this, R.id.card_img_container) as View, R.drawable.biz_setting_avatar_decoration_model_bg)
    }

    fun deselect() {
        cardItem?.selected = false
        NewsCommon.getInstance().setViewBackgroundDrawable(ViewUtils.findView(this, R.id.card_img_container) as View, R.drawable.biz_setting_avatar_decoration_model_unselected_bg)
    }

    /**
     * Both branches also reapply the title color and badge drawable, so calling this after a theme
     * change restores them.
     */
    fun refreshSelectedState() {
        if (cardItem?.selected == true) {
            NewsCommon.getInstance().setViewBackgroundDrawable(ViewUtils.findView(this, R.id.card_img_container) as View, R.drawable.biz_setting_avatar_decoration_model_bg)
        } else {
            NewsCommon.getInstance().setViewBackgroundDrawable(ViewUtils.findView(this, R.id.card_img_container) as View, R.drawable.biz_setting_avatar_decoration_model_unselected_bg)
        }
        NewsCommon.getInstance().setTextColor(titleView, R.color.milk_black33)
        NewsCommon.getInstance().setImageDrawable(inUseView, R.drawable.biz_setting_avatar_decoration_item_inuse)
    }

    fun getCardItemBean(): CardItemBean? {
        return cardItem
    }
}
