/*
 * Plain data holder for the group-summary payload: an owner plus two nullable member lists, of
 * which the fragment displays only items.
 */
package com.netease.newsreader.chat.session.group.member

import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class ReceiveGiftUserBean : IPatchBean, IGsonBean {
    var owner: ChatMember? = null
    var memberList: ArrayList<ChatMember?>? = null
    var items: ArrayList<ChatMember?>? = null

}
