/*
 * Data bean marked IGsonBean for one board entry: its type, its name and the user info attached to
 * it, all nullable.
 */
package com.netease.community.biz.hive.bean

import com.netease.community.biz.account.data.UserInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

data class BoardItem(val boardType: String?, val boardName: String?, val userInfo: UserInfo?): IGsonBean
