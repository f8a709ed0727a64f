/*
 * List entry pairing a ShareItem with a KindNamed kind.
 */
package com.netease.newsreader.chat.session.group.select

import com.netease.community.biz.share.ShareItem
import com.netease.newsreader.common.base.list.IListBean

class ShareMixedItem(
    val item: ShareItem,
    val type: KindNamed,
) : IListBean, IUserSelectWithKind
