package com.netease.community.biz.setting.datamodel.item.profile

import analytics.GalaxyReporter
import android.view.View
import androidx.fragment.app.Fragment
import app.config2.ApiPaths
import app.res.ResourceIds
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.pc.EditClawProfileFragment
import com.netease.community.biz.setting.fragment.AiRefineEditParams
import com.netease.community.biz.setting.fragment.AiRefineTextEditFragment
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

/**
 * 编辑 Claw 资料-简介 ItemDM
 */
class EditClawProfileIntroduceItemDM(
    fragment: Fragment,
    operator: SettingItemUpdater,
    private val clawUserId: String,
    private val introduce: String,
) : BaseNormalSettingItemDM(fragment, operator) {

    override fun getId(): String = "EditClawProfileIntroduce"

    override fun onAccountProfileChanged(isLogin: Boolean, profileData: ProfileData?) {
        // 不监听账号资料变化，使用传入的数据
    }

    override fun createData(): NormalConfig {
        // The label shows only the text before the first Chinese comma. For example, "爱唱歌，喜欢猫"
        // shows "爱唱歌", and an intro without '，' shows whole; an empty one shows "未设置".
        val rawText = firstClause(introduce)
        return newItem()
            .setSummaryRes(ResourceIds.biz_claw_profile_introduce)
            .setLabel(rawText.ifEmpty { "未设置" })
            .setShowDivider(true)
            .setMaxLines(2)
            .build()
    }

    override fun onItemClick(view: View) {
        GalaxyReporter.reportEntranceWithId("龙虾设置_简介", clawUserId)
        super.onItemClick(view)

        // 优先从 Fragment 的 profile 读取最新的简介
        val latestIntro = (mFragment as? EditClawProfileFragment)?.profileData?.introduction ?: introduce
        // 仅中文逗号之前的部分可编辑，从逗号开始的部分作为后缀保留
        val idx = latestIntro.indexOf('，')
        // This overwrites the shared companion value on every click. For "A，B", the suffix is "，B"
        // and the editable part is "A". With no '，', the suffix is empty and the whole intro is edited.
        introSuffix = if (idx >= 0) latestIntro.substring(idx) else ""
        val editPart = firstClause(latestIntro)
        val params = AiRefineEditParams.createIntroductionDraft(
            editPart,
            clawUserId,
            ApiPaths.Claw.CLAW_INTRODUCTION_REFINE
        )
        AiRefineTextEditFragment.start(context, params)
    }

    companion object {
        /**
         * 简介中不可编辑的后缀，从中文逗号开始的部分
         */
        var introSuffix: String = ""
            /**
             * This can be written only from inside this class. It keeps the value from the last
             * click, even after another item or page is shown.
             */
            private set

        /**
         * This returns the whole text when there is no '，'. For example, "abc" returns "abc" and
         * "a，b，c" returns "a".
         */
        fun firstClause(text: String): String {
            val idx = text.indexOf('，')
            return if (idx >= 0) text.substring(0, idx) else text
        }
    }
}
