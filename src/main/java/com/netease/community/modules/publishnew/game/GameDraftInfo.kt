/*
 * Plain data holder pairing an optional cover image URL with optional text content.
 */
package com.netease.community.modules.publishnew.game

import com.netease.newsreader.common.base.list.IListBean

data class GameDraftInfo (
    var coverUrl: String?,
    var content : String?
): IListBean
