/*
 * Wraps a nullable group list, empty by default, as list data.
 */
package com.netease.newsreader.chat.session.group.bean

import com.netease.newsreader.common.base.list.IListBean

data class JoinListBean(val items: List<GroupInfo>? = emptyList()) : IListBean
