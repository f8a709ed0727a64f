/*
 * Holds the item list for adding group members; it stays null until set or parsed.
 */
package com.netease.newsreader.chat.session.group.member.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

import java.util.ArrayList

class GroupMemberAddBean : IPatchBean, IGsonBean {
    var items: ArrayList<GroupMemberAddItemBean>? = null
}
