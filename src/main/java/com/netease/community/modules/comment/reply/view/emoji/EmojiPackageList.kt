/*
 * Data holder carrying a package's emoji list, which stays null until filled.
 */
package com.netease.community.modules.comment.reply.view.emoji

import com.netease.community.modules.comment.api.data.Emoji
import com.netease.newsreader.common.base.list.IListBean

class EmojiPackageList : IListBean {
    var emoticonList: List<Emoji>? = null
}
