/*
 * Holds the intro payload taken from the request's data field. Every section is nullable, and the
 * fragment reads each one with null-safe access.
 */
package com.netease.community.biz.hive.intro

import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.hive.bean.HonorBoard
import com.netease.community.biz.hive.bean.Permission
import com.netease.newsreader.common.base.list.IListBean

class HiveIntroResponse : IListBean {
    var hiveInfo: HiveInfo? = null
    var permission: Permission? = null
    var ruleInfo: RuleInfo? = null
    var adminList: List<AdminInfo>? = null
    var honorBoard: HonorBoard? = null
}
