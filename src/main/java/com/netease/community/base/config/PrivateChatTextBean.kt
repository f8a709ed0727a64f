/*
 * Wraps a single nullable private chat phrase for the global config list.
 */
package com.netease.community.base.config

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class PrivateChatTextBean(
        /**
         * 私信口令内容
         */
        val text: String?
    ) : IPatchBean, IGsonBean
