/*
 * Immutable holder pairing loaded data with its refresh flag and state.
 */
package com.netease.newsreader.chat.session.group.member.base

import com.netease.community.biz.square.bean.DataState

class PageState2<E>(
    val data: E?,
    val refresh: Boolean,
    val state: DataState?,
)
