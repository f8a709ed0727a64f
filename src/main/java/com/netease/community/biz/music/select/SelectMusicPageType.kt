/*
 * Page variants that change which controls a music item shows.
 */
package com.netease.community.biz.music.select

enum class SelectMusicPageType {
    NORMAL,
    LOCAL
}
