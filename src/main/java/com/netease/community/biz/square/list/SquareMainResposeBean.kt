/*
 * Gson-parsed square page payload holding optional banner and ranking info.
 */
package com.netease.community.biz.square.list

import com.netease.newsreader.support.IdInterface.IGsonBean

data class SquareMainResposeBean(var bannerInfo: BannerList?, var rankingInfo: RankingInfo?): IGsonBean
