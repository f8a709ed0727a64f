/*
 * Data bean marked IGsonBean with title, text, icon and link; each defaults to null.
 */
package com.netease.community.biz.hive.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class ActivityConfig(var title: String? = null, var text: String? = null, var icon: String? = null, var link: String? = null): IGsonBean
