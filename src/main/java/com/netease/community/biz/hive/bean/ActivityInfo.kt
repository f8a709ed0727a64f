/*
 * Data bean marked IGsonBean holding a label, text and link, all nullable and without defaults.
 */
package com.netease.community.biz.hive.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class ActivityInfo(val label: String?, val text: String?, val link: String?) : IGsonBean {
}
