/*
 * Single-method callback that receives a HiveInfo; it can be given as a lambda.
 */
package com.netease.community.biz.hive.square

import com.netease.community.biz.hive.bean.HiveInfo

fun interface HiveInfoCallback {
    fun onHiveInfo(data: HiveInfo)
}
