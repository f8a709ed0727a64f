/*
 * Wraps a nullable list of BannerInfo entries in one IGsonBean object.
 */
package com.netease.community.biz.square.list

import com.netease.newsreader.support.IdInterface.IGsonBean

data class BannerList(
    var bannerList: List<BannerInfo>?,
): IGsonBean
