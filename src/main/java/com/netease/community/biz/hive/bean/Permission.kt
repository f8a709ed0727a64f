/*
 * Gson bean with two nullable permission flags: content removal and managing.
 */
package com.netease.community.biz.hive.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class Permission(val canRemoveContent: Boolean?, val canManage: Boolean?):IGsonBean
