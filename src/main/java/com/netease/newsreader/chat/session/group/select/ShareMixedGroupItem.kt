/*
 * Wraps a GroupInfo with its ShareSelectGroupKind so mixed kinds share one IListBean list.
 */
package com.netease.newsreader.chat.session.group.select

import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.common.base.list.IListBean

class ShareMixedGroupItem(
    val item: GroupInfo,
    val type: ShareSelectGroupKind
) : IListBean
