/*
 * Groups the parts of a group-chat creation response, with Gson mapping two fields from JSON keys
 * that differ from their names.
 */
package com.netease.newsreader.chat.session.group.chat.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.common.base.list.IListBean

/**
 * Each part defaults to null, so any section may be missing.
 */
data class CreateGroupChatBean(
    var groupHome: GroupChatHomeBean? = null,
    @SerializedName("groupFounding")
    var dialogInfo: CreateGroupDialogInfoBean? = null,
    @SerializedName("selfBuildGroupInfo")
    var userCreateInfo: UserCreateGroupInfoBean? = null,
) : IListBean
