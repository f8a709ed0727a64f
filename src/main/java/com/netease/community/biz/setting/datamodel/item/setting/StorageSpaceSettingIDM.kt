/*
 * A plain settings row for storage space. A click reports an analytics entrance and then launches
 * StorageSpaceFragment. Its id is "SettingStorageSpace".
 */
package com.netease.community.biz.setting.datamodel.item.setting

import android.view.View
import androidx.fragment.app.Fragment
import analytics.GalaxyReporter
import com.netease.community.biz.setting.storage.StorageSpaceFragment
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import app.res.ResourceIds

/**
 * 存储空间
 */
class StorageSpaceSettingIDM(fragment: Fragment, operator: SettingItemUpdater) : BaseNormalSettingItemDM(
    fragment, operator
) {

    /**
     * super runs before the report and the launch.
     */
    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        GalaxyReporter.reportEntrance("存储空间")
        // requireContext() throws IllegalStateException if the fragment is not attached when the
        // click arrives.
        StorageSpaceFragment.launch(mFragment.requireContext())
    }

    /**
     * No divider style is set here, unlike the nonage and widget rows.
     */
    override fun createData(): NormalConfig {
        return newItem()
            .setSummaryRes(ResourceIds.biz_setting_storage_space)
            .build()
    }

    override fun getId(): String {
        return "SettingStorageSpace"
    }

}
