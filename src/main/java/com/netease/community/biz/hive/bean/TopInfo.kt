/*
 * Gson bean for a top entry with light and dark icons, text and link.
 */
package com.netease.community.biz.hive.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class TopInfo(val icon: String?, val darkIcon:String?, val text: String?, val link: String?):IGsonBean
