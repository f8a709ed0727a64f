/*
 * Reports a picked hive, with null meaning none, and exposes the current one.
 */
package com.netease.community.modules.publishnew.hive

import com.netease.community.biz.hive.bean.HiveInfo

interface HiveSelectCallback {

    fun onHiveSelected(hiveInfo: HiveInfo?)

    fun getSelectedHive(): HiveInfo?
}
