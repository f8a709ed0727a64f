/*
 * Data bean marked IGsonBean that pairs a nullable list of GroupInfo entries with an icon, text
 * and link, each of which may also be null.
 */
package com.netease.community.biz.hive.bean

import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

data class GroupBoard(val boardItems: List<GroupInfo>?, val icon: String?, val text: String?, val link: String?) : IGsonBean {

}
