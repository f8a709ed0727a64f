/*
 * Drives a checkbox list of visible-range choices for one piece of content, built on
 * CheckboxTickModel. The host supplies the content with setDetailBean and the current range with
 * setVisibleRangeInfo or applyVisibleRangeInfo, and these copy the check text and chosen users
 * onto the matching row. isItemVisible either sends a new range through VisibleRangeUpdater at
 * once, or opens a user picker and keeps the row in pendingItem until onUserSelectResult sends the
 * chosen users. Content that has collectionInfo first gets a confirmation dialog for any choice
 * other than code 1.
 */
package com.netease.community.modules.publishnew.advanced

import androidx.fragment.app.Fragment
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.community.biz.account.data.UserInfo
import com.netease.community.biz.reader.detail.beans.IDetailBean
import com.netease.community.modules.publish.api.bean.VisibleRangeInfo
import com.netease.community.modules.publishnew.visiblerange.VisibleRangeUpdater
import com.netease.newsreader.chat.session.group.select.UserSelectPageConfig
import com.netease.newsreader.chat.session.group.select.UserSelectPageLauncher
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.bean.SimpleUserInfo
import com.netease.newsreader.common.dialog.CornerDialogHelper
import com.netease.newsreader.ui.setting.datamodel.operator.CheckboxTickModel
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

class VisibleRangeCheckboxTickModel(
    mFragment: Fragment? = null,
    mListOperator: SettingItemUpdater? = null
) : CheckboxTickModel<VisibleRangeItem>(mFragment, mListOperator) {

    /**
     * Current range; its checkStr and selectedUserList are copied onto rows, and
     * onUserSelectResult replaces its user list in place.
     */
    private var visibleRangeInfo: VisibleRangeInfo? = null

    private var detailBean: IDetailBean? = null

    /**
     * Built once per model from string resources, so every getTickItems call returns these same
     * five row objects, changed in place. Their codes are 1, 2, 4, 5 and 6, in that order.
     */
    private val items = listOf(
        VisibleRangeItem(1, Core.context().getString(ResourceIds.biz_visible_public), "可见范围"),
        PrivateItem(Core.context().getString(ResourceIds.biz_visible_private)),
        VisibleRangeItem(4, Core.context().getString(ResourceIds.biz_visible_friend), ""),
        OnlyItem(Core.context().getString(ResourceIds.biz_visible_only)),
        NotItem(Core.context().getString(ResourceIds.biz_visible_not))
    )

    /**
     * Set just before the user picker opens, and read in onUserSelectResult to know which range
     * the chosen users belong to.
     */
    private var pendingItem: VisibleRangeItem? = null

    fun setDetailBean(detailBean: IDetailBean?) {
        this.detailBean = detailBean
    }

    fun setVisibleRangeInfo(info: VisibleRangeInfo?) {
        this.visibleRangeInfo = info
    }

    /**
     * Only the row whose id equals checkedId keeps the check text and users, and every other row
     * is cleared. If visibleRangeInfo is null, even the checked row gets null.
     */
    override fun getTickItems(): List<VisibleRangeItem> {
        val checkStr = visibleRangeInfo?.checkStr
        items.forEach {
            if (checkedId == it.getId()) {
                it.setCheckedStr(checkStr)
                it.setSelectedUsers(visibleRangeInfo?.selectedUserList)
            } else {
                it.setCheckedStr(null)
                it.setSelectedUsers(null)
            }
        }
        return items
    }

    /**
     * Unlike getTickItems, this matches rows by code against info.visibleRange rather than by
     * checkedId, and it also stores info as the current range.
     */
    fun applyVisibleRangeInfo(info: VisibleRangeInfo?) {
        visibleRangeInfo = info
        items.forEach {
            if (visibleRangeInfo?.visibleRange == it.getVisibleRange()) {
                it.setCheckedStr(info?.checkStr)
                it.setSelectedUsers(info?.selectedUserList)
            } else {
                it.setCheckedStr(null)
                it.setSelectedUsers(null)
            }
        }
    }

    override fun isItemVisible(item: VisibleRangeItem): Boolean {
        // Content with collectionInfo cannot leave code 1 without confirmation. The dialog is
        // shown and false is returned at once, and any tick comes later from the dialog's
        // callbacks.
        if (detailBean?.collectionInfo != null && item.getVisibleRange() != 1) {
            val context = fragment?.context
            // The fragment's context is cast to FragmentActivity, so this path needs the fragment
            // to be attached to such an activity.
            CornerDialogHelper.showCornerDialog(
                context as FragmentActivity,
                Core.context().getString(ResourceIds.biz_detail_visiblerange_change_title),
                Core.context().getString(ResourceIds.biz_detail_visiblerange_change_title_sub),
                Core.context().getString(ResourceIds.app_sure),
                Core.context().getString(ResourceIds.app_cancel),
                {
                    // Codes 2 and 4 need no user list, so the range is sent directly. On success
                    // collectionInfo is cleared, so later choices skip this dialog, and the row is
                    // ticked.
                    if (item.getVisibleRange() == 2 || item.getVisibleRange() == 4) {
                        //仅自己可见、好友可见
                        VisibleRangeUpdater.setVisibleRange(
                            detailBean?.contentId,
                            item.getVisibleRange(),
                            null
                        ) {
                            if (it) {
                                //设置成功
                                detailBean?.collectionInfo = null
                                checkedId = item.getId()
                                updateCheckedItems()
                            }
                        }
                    } else {
                        // Codes 5 and 6 open the picker here, and unlike the path below, no
                        // previously chosen users are passed in.
                        pendingItem = item
                        UserSelectPageLauncher.launch(
                            fragment?.context,
                            if (item.getVisibleRange() == 5) {
                                UserSelectPageConfig.VisibleOnlyTo(::onUserSelectResult)
                            } else {
                                UserSelectPageConfig.VisibleNotTo(::onUserSelectResult)
                            }
                        )
                    }
                    false
                },
                null
            )
            return false
        }
        // Codes 1, 2 and 4 are sent at once and true is returned. updateCheckedItems runs only
        // when the update fails.
        if (item.getVisibleRange() == 1 || item.getVisibleRange() == 2
            || item.getVisibleRange() == 4
        ) {
            //公开可见、仅自己可见
            VisibleRangeUpdater.setVisibleRange(
                detailBean?.contentId,
                item.getVisibleRange(),
                null
            ) {
                if (!it) {
                    updateCheckedItems()
                }
            }
            return true
        } else {
            // Codes 5 and 6 remember the row and open the picker preloaded with the row's current
            // users. false is returned, and checkedId changes only once the update in
            // onUserSelectResult succeeds.
            pendingItem = item
            UserSelectPageLauncher.launch(
                fragment?.context,
                if (item.getVisibleRange() == 5) {
                    UserSelectPageConfig.VisibleOnlyTo(::onUserSelectResult, item.getSelectedUsers())
                } else {
                    UserSelectPageConfig.VisibleNotTo(::onUserSelectResult, item.getSelectedUsers())
                }
            )
            return false
        }
    }

    /**
     * Turns picked entries into SimpleUserInfo, skipping any that are not UserInfo, and sends them
     * with the pending row's code. For example, three picks of which one is another IListBean type
     * send two users. Whether the update succeeds or fails, the stored user list is then replaced
     * and the rows and ticks are refreshed; checkedId moves to the pending row only on success.
     */
    private fun onUserSelectResult(userList: List<IListBean>) {
        // Does nothing when no row is pending.
        if (pendingItem?.getVisibleRange() != null) {
            val targetUserList = ArrayList<SimpleUserInfo>()
            userList.forEach { user ->
                if (user is UserInfo) {
                    targetUserList.add(SimpleUserInfo().also { userInfo ->
                        userInfo.userId = user.userId
                        userInfo.nick = user.nick
                        userInfo.head = user.head
                        userInfo.nickRemark = user.nickRemark
                    })
                }
            }
            VisibleRangeUpdater.setVisibleRange(
                detailBean?.contentId,
                pendingItem?.getVisibleRange()!!,
                targetUserList
            ) { successful ->
                if (successful) {
                    checkedId = pendingItem?.getId()
                }
                // When visibleRangeInfo is null, the chosen users are not stored anywhere.
                visibleRangeInfo?.selectedUserList = targetUserList
                applyVisibleRangeInfo(visibleRangeInfo)
                updateCheckedItems(visibleRangeInfo?.checkStr)
            }
        }
    }

}
