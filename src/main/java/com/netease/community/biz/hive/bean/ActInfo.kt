/*
 * Data bean marked IGsonBean holding icon, title and link, each defaulting to an empty string.
 */
package com.netease.community.biz.hive.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class ActInfo(var icon: String? = "", var title: String? = "", var link: String? = ""): IGsonBean {

}
