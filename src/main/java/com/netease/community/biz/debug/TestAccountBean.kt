/*
 * Holds one test account number and an optional description shown in a list row.
 */
package com.netease.community.biz.debug

import com.netease.newsreader.common.base.list.IListBean

data class TestAccountBean(
    val account: String,
    val description: String = ""
) : IListBean
