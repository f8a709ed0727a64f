/*
 * Response bean whose data payload is one EmojiPackageList instance.
 */
package com.netease.community.modules.comment.reply.view.emoji

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class EmojiPackageListResponse : NGBaseDataBean<EmojiPackageList>()
