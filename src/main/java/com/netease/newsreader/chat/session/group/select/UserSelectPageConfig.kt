/*
 * Sets up a user-selection page: its title, a selection cap, a chat type sent with requests,
 * whether a group entry shows, users already picked, and callbacks for the result and for cancel.
 * Callers pick one of three fixed subclasses rather than supplying these values freely.
 */
package com.netease.newsreader.chat.session.group.select

import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.bean.SimpleUserInfo
import java.io.Serializable

/**
 * Sealed, so only the nested variants exist. Both visibility variants fix the cap at 200 and
 * differ only in title and request type (1 versus 2). SelectFromRN always passes null preselected
 * users.
 */
sealed class UserSelectPageConfig(
    val pageTitle: String,
    val maxSelectCount: Int,
    val chatTypeForRequest: Int,
    val showSelectGroupEntrance: Boolean,
    val alreadySelected: List<SimpleUserInfo>? = null,
    val onResult: (List<IListBean>) -> Unit,
    val onCancel: (() -> Unit)? = null
) : Serializable {

    /**
     * @param maxSelectCount 最大可选数量
     */
    class SelectFromRN(
        pageTitle: String,
        maxSelectCount: Int,
        chatTypeForRequest: Int,
        showSelectGroupEntrance: Boolean,
        onResult: (List<IListBean>) -> Unit,
        onCancel: () -> Unit
    ) : UserSelectPageConfig(
        pageTitle,
        maxSelectCount,
        chatTypeForRequest,
        showSelectGroupEntrance,
        null,
        onResult,
        onCancel
    )

    /**
     * 只给所选用户看
     */
    class VisibleOnlyTo(onResult: (List<IListBean>) -> Unit, alreadySelected: List<SimpleUserInfo>? = null) : UserSelectPageConfig(
        "只给谁看",
        200,
        1,
        false,
        alreadySelected,
        onResult
    )

    /**
     * 不给所选用户看
     */
    class VisibleNotTo(onResult: (List<IListBean>) -> Unit, alreadySelected: List<SimpleUserInfo>? = null) : UserSelectPageConfig(
        "不给谁看",
        200,
        2,
        false,
        alreadySelected,
        onResult
    )
}
