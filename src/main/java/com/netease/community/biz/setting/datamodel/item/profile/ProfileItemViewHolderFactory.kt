/*
 * Lets the profile settings list show three custom rows. getItemViewType maps each config class to
 * its own view-type id, and createViewHolder maps that id back to a holder class. Any other config
 * or id goes to the DefaultAdapterDelegate behaviour.
 */
package com.netease.community.biz.setting.datamodel.item.profile

import android.view.ViewGroup
import app.settings.view.SettingItemHolder
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig
import glide.mediastore.ImageSession
import adapter.DefaultAdapterDelegate

/**
 * 个人信息页面-adapter
 */
class ProfileItemViewHolderFactory : DefaultAdapterDelegate() {

    companion object {
        /**
         * Both methods below must use these same constants. The ids must also differ from any type
         * the superclass returns, or such a row would get the wrong holder.
         */
        const val VIEWTYPE_PROFILE_AVATAR = -100
        const val VIEWTYPE_PROFILE_VERIFY = -101
        const val VIEWTYPE_PROFILE_ENTRY = -102
    }

    override fun createViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): SettingItemHolder<out BaseSettingItemConfig?> {
        // 根据viewType 创建不同的holder
        return when (viewType) {
            VIEWTYPE_PROFILE_AVATAR -> {
                EditProfileAvatarViewHolder(requestManager, parent)
            }

            VIEWTYPE_PROFILE_VERIFY -> {
                EditProfileVerifyViewHolder(requestManager, parent)
            }

            VIEWTYPE_PROFILE_ENTRY -> {
                ClawFigureViewHolder(requestManager, parent)
            }

            else -> {
                // !! throws a NullPointerException if the superclass returns no holder for an
                // unknown viewType.
                super.createViewHolder(requestManager, parent, viewType)!!
            }
        }
    }


    /**
     * The first matching is-check wins. For example, a ProfileEntryConfig gives -102, which
     * createViewHolder turns into a ClawFigureViewHolder.
     */
    override fun getItemViewType(itemData: BaseSettingItemConfig?, position: Int): Int = when (itemData) {
        is EditProfileAvatarConfig -> VIEWTYPE_PROFILE_AVATAR
        is ProfileVerifyItemConfig -> VIEWTYPE_PROFILE_VERIFY // 认证展示
        is ProfileEntryConfig -> VIEWTYPE_PROFILE_ENTRY // 个性化形象管理
        else -> super.getItemViewType(itemData, position)
    }
}
