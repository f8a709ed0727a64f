/*
 * Assembles the interface display settings list, whose base class receives only the fragment,
 * image session and recycler id. The dark theme and font scale items are always listed. A claw
 * home entry is appended after them only when the current profile carries relation claw info.
 */
package com.netease.community.biz.setting.datamodel.list

import androidx.fragment.app.Fragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.setting.datamodel.item.setting.ClawHomeEntrySettingIDM
import com.netease.community.biz.setting.datamodel.item.setting.DarkThemeSettingIDM
import com.netease.community.biz.setting.datamodel.item.setting.FontScaleSettingIDM
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import report.DataModelFactory
import glide.mediastore.ImageSession

/**
 * 界面显示设置列表
 */
class InterfaceDisplaySettingListDM (
    fragment: Fragment?,
    requestManager: ImageSession?,
    recyclerViewId: Int
) : BaseSettingListDM(fragment, requestManager, recyclerViewId) {

    override fun createItemDataModels(): MutableList<BaseSettingItemDM<BaseSettingItemConfig>> {
        // arrayListOf gives a mutable list, so the optional third class can be appended.
        val itemClass = arrayListOf<Class<*>>(
            DarkThemeSettingIDM::class.java,
            FontScaleSettingIDM::class.java
        )
        // 没有Claw信息时隐藏入口
        val clawProfile = ProfileManager.getData()
        // A null relationClawInfo leaves the list at two classes.
        if (clawProfile.relationClawInfo != null) {
            itemClass.add(ClawHomeEntrySettingIDM::class.java)
        }
        // The spread turns the class list into varargs, so the factory receives either two or
        // three classes in the order they were added.
        return DataModelFactory.create(mFragment, mListOperator, *itemClass.toTypedArray())
    }

    override fun getId(): String {
        return "InterfaceDisplay"
    }
}
