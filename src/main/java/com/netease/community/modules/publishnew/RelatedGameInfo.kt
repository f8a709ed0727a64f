/*
 * A list item wrapping an optional, mutable GameInfo so a related game can sit in an IListBean
 * list.
 */
package com.netease.community.modules.publishnew

import com.netease.community.modules.card.card_api.bean.GameInfo
import com.netease.newsreader.common.base.list.IListBean

data class RelatedGameInfo(
    var gameInfo: GameInfo?,
) : IListBean
