package com.netease.community.biz.setting.datamodel.item.profile

import androidx.fragment.app.Fragment
import com.netease.community.biz.account.data.ClawFigure
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

/**
 * 编辑 Claw 资料-形象 ItemDM
 */
class EditClawProfileFigureItemDM(
    fragment: Fragment,
    operator: SettingItemUpdater,
    private val figure: ClawFigure?,
    private val clawUserId: String,
) : BaseSettingItemDM<ProfileEntryConfig>(fragment, operator) {

    override fun getId(): String = "EditClawProfileFigure"

    /**
     * A null figure or a missing generate task gives an empty URL, status 0 and an empty figureId.
     * Only isTaskExist tells "no task" apart from a task whose status is 0.
     */
    override fun createData(): ProfileEntryConfig {
        val task = figure?.generateTask
        // ProfileEntryConfig(label = image URL, type = status, enabled = task exists,
        // hint = user id, value = figureId, subtitle3 = figureType), as ClawFigureViewHolder reads it.
        return ProfileEntryConfig(
            figure?.figureUrl ?: "",
            task?.status ?: 0,
            task != null,
            clawUserId,
            task?.figureId ?: "",
            figure?.figureType
        )
    }
}
