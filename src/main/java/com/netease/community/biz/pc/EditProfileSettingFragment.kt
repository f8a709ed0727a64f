/*
 * A settings fragment whose view teardown first asks ProfileRepository for the current profile,
 * then runs the base teardown.
 */
package com.netease.community.biz.pc

import com.netease.newsreader.ui.setting.fragment.LegoSettingFragment

class EditProfileSettingFragment:LegoSettingFragment() {

    override fun onDestroyView() {
        //在退出编辑页面时, 更新当前用户信息.
        ProfileRepository.requestCurrentProfile()
        super.onDestroyView()
    }

}
