/*
 * Holds one admin's user id, nickname, remark name and avatar, all nullable.
 */
package com.netease.community.biz.hive.intro

import com.netease.newsreader.support.IdInterface.IGsonBean

data class AdminInfo(
    val userId: String?,
    val nick: String?,
    val nickRemark: String?,
    val head: String?
) : IGsonBean
