/*
 * Holds one banner's image URL and link URL; either may be null.
 */
package com.netease.community.biz.square.list

import com.netease.newsreader.support.IdInterface.IGsonBean

data class BannerInfo(
    var imageUrl: String?,
    var linkUrl: String?,
): IGsonBean
