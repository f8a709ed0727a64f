/*
 * List footer pairing a mutable RecentUserFooterData state with a kind value.
 */
package com.netease.newsreader.chat.session.group.select

import com.netease.newsreader.common.base.list.IListBean

class ShareMixedFooterData<T>(
    var state: RecentUserFooterData,
    val type: T,
) : IListBean, IUserSelectWithKind
