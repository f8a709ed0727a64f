/*
 * Carries the honor page's update time, hive info for the title, and the tab list for the pager.
 */
package com.netease.community.biz.hive.honor

import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.newsreader.common.base.list.IListBean

class HiveHonorTabResponse : IListBean {
    var updateTime: String? = null
    var hiveInfo: HiveInfo? = null
    var tabs: MutableList<HonorTab>? = null
}
