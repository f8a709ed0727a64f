/*
 * A settings switch row that turns the AI record album analysis flag kept in ConfigDefault on and
 * off. Both createData and refreshItem read the checked state from ConfigDefault.isAiRecordEnable,
 * so the row always follows the stored flag. Moving the switch goes through onSwitchChange, which
 * stores the new value at once. Tapping the row while it is checked instead shows a confirm
 * dialog, and only its confirm callback clears the flag, starts cache clearing and refreshes the
 * row. The row also carries an info icon, sized in pixels from the display density, that opens a
 * web page through AppRouter.
 */
package com.netease.community.biz.setting.datamodel.item.privacy

import android.content.res.Resources
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.res.DrawableIds
import com.netease.community.App
import com.netease.community.biz.AppRouter
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.modules.record.data.AIRecordRepository
import com.netease.community.utils.DialogUtils
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import kotlinx.coroutines.launch

class AIRecordAnalysisIDM(fragment: Fragment?, operator: SettingItemUpdater?) : BaseSwitchSettingItemDM(fragment, operator) {

    /**
     * Rebuilds the config from the current mData and replaces only the checked state with the
     * stored flag, so the switch shows what ConfigDefault holds rather than the last tap.
     */
    private fun refreshItem() {
        updateItem(
            SwitchSettingItemConfig.Builder(mData)
                .setChecked(ConfigDefault.isAiRecordEnable())
                .build()
        )
    }

    override fun getId(): String {
        return "ai_record_analysis"
    }

    override fun onClickEvent(id: String?): Boolean {
        // While checked, the tap is consumed and true is returned without calling the base
        // handler; the flag changes only if the user confirms.
        if (mData.isChecked()) {
            DialogUtils.showConfirmDialog(context as? FragmentActivity,
                "是否关闭随心记智能分析相册功能",
                "关闭后将无法使用随心记智能聚图功能",
                "确认",
                "再想想",
                {
                    // The flag is cleared before the cache work starts, and the cache is cleared
                    // asynchronously on the application-wide scope, so the work is not tied to
                    // this screen's lifetime.
                    ConfigDefault.setAiRecordEnable(false)
                    App.getInstance().applicationScope.launch {
                        AIRecordRepository.getInstance().clearAllCaptionCache()
                    }
                    refreshItem()
                    false
                },
                {
                    false
                })
            return true
        }
        // An unchecked row falls back to the base click handling.
        return super.onClickEvent(id)
    }

    override fun onSwitchChange(view: View?, id: String?, isSwitchOn: Boolean) {
        super.onSwitchChange(view, id, isSwitchOn)
        // Stores the new switch position, then refreshItem re-reads it, so the row and
        // ConfigDefault stay in step.
        ConfigDefault.setAiRecordEnable(isSwitchOn)
        refreshItem()
    }

    override fun createData(): SwitchSettingItemConfig {
        // Sizes come from the system display density: at density 3.0 the icon is 48 by 48 px and
        // the right value is 12 px.
        val rc= Resources.getSystem()
        val metrics = rc.displayMetrics
        val density = metrics.density
        val w = (16 * density).toInt()
        val h = w
        val right = (4 * density).toInt()
        return newItem()
            .setSummary("随心记智能分析相册")
            .setEntrance(
                BaseSettingItemConfig.EntranceInfo(
                    DrawableIds.ic_setting_info,
                    w,
                    h,
                    right,
                    0,
                ) {
                    AppRouter.openUrl(activity, "https://wp.example/page/word/record.html?__sf=d")
                }
            )
            .setText("关闭后，将无法使用随心记智能聚图功能")
            .setChecked(ConfigDefault.isAiRecordEnable())
            .build()
    }
}
