/*
 * Represents one visible-range option as a checkbox tick item; range code, title and group are
 * fixed at construction, while checked text, extra text and selected users can change later.
 */
package com.netease.community.modules.publishnew.advanced

import com.netease.newsreader.common.bean.SimpleUserInfo
import com.netease.newsreader.ui.setting.datamodel.operator.CheckboxTickModel

open class VisibleRangeItem(
    private val visibleRage: Int,
    private val itemTitle: String,
    private val itemGroup: String,
    private var itemCheckedStr: String? = "",
) : CheckboxTickModel.TickItem {
    private var extraText: String? = ""
    private var selectedUsers: List<SimpleUserInfo>? = null

    /**
     * Joins a fixed prefix with the range code, so code 2 gives "PublishAdvancedvisibleRange_2".
     */
    override fun getId() = "PublishAdvancedvisibleRange_" + visibleRage
    override fun getTitle() = itemTitle
    override fun getSubtitle() = itemGroup
    /**
     * Returns the checked text, which is empty unless set.
     */
    override fun getDescription() = itemCheckedStr

    fun getExtraText() = extraText
    fun setExtraText(text: String?) {
        extraText = text
    }
    fun getVisibleRange() = visibleRage
    fun setCheckedStr(checkedStr: String?) {
        this.itemCheckedStr = checkedStr
    }
    fun getSelectedUsers() = selectedUsers
    fun setSelectedUsers(users: List<SimpleUserInfo>?) {
        selectedUsers = users
    }
}
