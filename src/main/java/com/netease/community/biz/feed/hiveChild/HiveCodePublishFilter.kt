/*
 * Accepts a published result only when its hive code equals the use case's current hive code; two
 * null codes also match.
 */
package com.netease.community.biz.feed.hiveChild

import com.netease.community.modules.publish.api.bean.ReaderRecommendBean

import app.feed.tabs.RecommendInserter

class HiveCodePublishFilter(private val useCase: HiveChildStaggeredGridViewUseCase)
    : RecommendInserter.PublishFilter {

    override fun shouldAccept(publishData: ReaderRecommendBean.ReaderPublishResultBean): Boolean {
        val hiveCode = publishData.hiveInfo?.hiveCode
        return hiveCode == useCase.hiveCode
    }
}
