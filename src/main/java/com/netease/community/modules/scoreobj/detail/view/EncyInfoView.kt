/*
 * A themed row that shows an encyclopedia entry title with an icon and an arrow. The row inflates
 * its own layout into itself during construction. `bindInfo` sets the text and colours and
 * installs a tap handler. That handler opens the wiki entry and reports an analytics entrance
 * under the tag the caller supplies.
 */
package com.netease.community.modules.scoreobj.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import analytics.GalaxyReporter
import app.databinding.ThemeCardBaseBinding
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import com.netease.community.biz.AppRouter
import com.netease.community.modules.card.card_api.bean.EncyInfo
import com.netease.newsreader.common.base.view.ThemeLinearLayout

class EncyInfoView
@JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    ThemeLinearLayout(context, attrs, defStyleAttr) {
    private lateinit var dataBinding: ThemeCardBaseBinding
    // Runs before any `bindInfo` call; `dataBinding` is lateinit and would throw if it were read
    // before this point.
    init {
        initBinding()
    }

    companion object

    // When `uiMode` is 1, the row switches to white icons and translucent white text. No branch
    // restores the defaults, so those colours persist on later binds.
    fun bindInfo(encyInfo: EncyInfo?, uiMode: Int?, galaxyFromTag: String?) {
        if (uiMode == 1) {
            dataBinding.leftIcon.setImageResource(DrawableIds.biz_ency_icon_detail_white)
            dataBinding.titleText.setThemeTextColorResId(ColorRes2.bee_WhiteFF_a80)
            dataBinding.actionText.setThemeTextColorResId(ColorRes2.bee_WhiteFF_a80)
            dataBinding.rightIcon.setImageResource(DrawableIds.biz_ency_info_arrow_white)
        }

        dataBinding.titleText.text = encyInfo?.text
        // Each call replaces the previous listener. A null `encyInfo` still leads to the router
        // and reporter being called, with a null id.
        setOnClickListener {
            AppRouter.openWikiEntry(context, encyInfo?.encyId, null)
            GalaxyReporter.reportEntranceWithId(galaxyFromTag, encyInfo?.encyId)
        }
    }

    fun initBinding() {
        // With `attachToRoot` set to true, the inflated layout becomes a child of this view.
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            LayoutRes2.biz_ency_info_view,
            this,
            true
        )
    }
}
