/*
 * Pairs a nullable hive with an integer join status that defaults to STATUS_NORMAL.
 */
package com.netease.community.modules.publishnew.bean

import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.newsreader.common.base.list.IListBean

class SelectHiveBean(
    var hiveBean: HiveInfo?,
    var status: Int = STATUS_NORMAL
) : IListBean {
    companion object {
        /**
         * Value used when no status is passed to the constructor.
         */
        const val STATUS_NORMAL = 0
        const val STATUS_JOINING = 1 //请求加入中
        const val STATUS_JOINED = 2 //已加入
    }
}
