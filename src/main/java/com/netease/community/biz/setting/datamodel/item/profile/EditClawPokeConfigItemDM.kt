/*
 * Setting row that sends the user to the poke configuration page for a claw figure through
 * AppRouter. A click is refused with a toast and a log line when the figure is null or its
 * pokeList is null or empty. Otherwise the entrance is reported and a page URI is built, carrying
 * the user id and figure id as query parameters.
 */
package com.netease.community.biz.setting.datamodel.item.profile

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.data.ClawFigure
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import analytics.GalaxyReporter
import app.res.ResourceIds
import java.net.URLEncoder

class EditClawPokeConfigItemDM(
    fragment: Fragment,
    operator: SettingItemUpdater,
    private val clawUserId: String,
    private val figure: ClawFigure?
) : BaseNormalSettingItemDM(fragment, operator) {

    private val TAG = "EditClawPokeConfigItemDM"

    override fun getId(): String = "EditClawPokeConfig"

    override fun onItemClick(view: View) {
        if (figure?.pokeList.isNullOrEmpty()) {
            NTLog.i(TAG, "onItemClick 被忽略：点位为空")
            ToastUtils.showToast(view.context, view.context.getString(ResourceIds.claw_poke_empty_toast))
            return
        }
        GalaxyReporter.reportEntranceWithId("龙虾设置_戳一戳设置", clawUserId)
        // Both ids are URL-encoded as UTF-8 so that characters such as & or = inside them cannot
        // split the query string.
        val figureId = URLEncoder.encode(figure?.figureId ?: "", "UTF-8")
        val uri = "ntescommunity://nc/page?id=rn-claw-figure&page=poke&clawUserId=${URLEncoder.encode(clawUserId, "UTF-8")}&figureId=$figureId&__openType=2"
        AppRouter.openUrl(view.context, uri)
    }

    /**
     * The label is fixed here because createData consults no existing poke state.
     */
    override fun createData(): NormalConfig {
        return newItem()
            .setSummary("戳一戳设置")
            .setLabel("去设置")
            .setShowDivider(true)
            .build()
    }
}
