/*
 * Holds the chosen visible range and selected users; checkStr joins those users' names for
 * display.
 */
package com.netease.community.modules.publish.api.bean

import android.text.TextUtils
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.bean.SimpleUserInfo

class VisibleRangeInfo: IListBean {
    var visibleRange: Int? = 1
    var selectedUserList: List<SimpleUserInfo>? = null//选择的用户列表
    var visibleRangeText: String? = null//可见范围文案
    var visibleRangeViolateTitle: String? = null//指定可见或者不可见的title文案
    var visibleRangeViolateDescription: String? = null//指定可见或者不可见的description文案

    /**
     * 获取选中用户的名字，根据selectedUserList返回，以“、”分隔
     */
    val checkStr: String?
        get() {
            // Starts empty, so an empty or null list yields an empty string, never null.
            var checkStr: String? = ""
            if (!selectedUserList.isNullOrEmpty()) {
                for (gsbSimpleUserInfo in selectedUserList!!) {
                    // For users A and B this gives A、B; while the text is still empty, as after an
                    // empty name, no separator is added.
                    if (TextUtils.isEmpty(checkStr)) {
                        checkStr = gsbSimpleUserInfo.nameText
                    } else {
                        checkStr = "$checkStr、" + gsbSimpleUserInfo.nameText
                    }
                }
            }
            return checkStr
        }
}
