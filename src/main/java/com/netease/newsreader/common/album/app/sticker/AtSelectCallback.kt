/*
 * Receives the user picked on the sticker at-user page; the bean may be null.
 */
package com.netease.newsreader.common.album.app.sticker

import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo

interface AtSelectCallback {
    fun onSelect(bean: GroupUserInfo?)
}
