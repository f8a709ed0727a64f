/*
 * Decides whether recommended topics should be fetched and removes recommendations whose titles
 * already appear among the chosen topics. Both methods call the helper provider on each use, so
 * they see the helper's current topics. A null helper counts as having no topics.
 */
package com.netease.community.modules.publishnew.topic

import com.netease.cm.core.log.NTLog
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.community.modules.publishnew.utils.TopicTextUtils

/**
 * 判断是否需要请求推荐话题，并过滤已选中的话题
 */
class HashTagTopicManager(
    private val topicHelperProvider: () -> TopicTextUtils?
) {

    /**
     * 过滤已选中的话题，最多保留 20 个
     */
    fun filterTopics(topics: List<SelectTopicBean>?): List<SelectTopicBean> {
        if (topics.isNullOrEmpty()) {
            return emptyList()
        }
        // Titles are compared after removing one leading "#" and one trailing space from each
        // side, so "#cat " and "cat" count as the same topic. Topics with a null title are always
        // kept.
        val existingTopics = topicHelperProvider()?.topics ?: emptySet()
        NTLog.i(TAG, "processTopics: existingTopics=${existingTopics.size}, input=${topics.size}")

        val filteredTopics = topics.filter { topic ->
            topic.title?.let { title ->
                val cleanTitle = title.removePrefix("#").removeSuffix(" ")
                !existingTopics.any { existing ->
                    existing.removePrefix("#").removeSuffix(" ") == cleanTitle
                }
            } ?: true
        }

        NTLog.i(TAG, "processTopics: after filter=${filteredTopics.size}")
        // The cap applies after filtering: if 25 topics survive, the first 20 are returned in
        // input order.
        if (filteredTopics.size > 20) {
            NTLog.i(TAG, "processTopics: limit to 20")
            return filteredTopics.take(20)
        }
        return filteredTopics
    }

    /**
     * 当前话题数少于 10 个时需要请求推荐话题
     */
    fun shouldRequestTopics(): Boolean {
        val currentTopicCount = topicHelperProvider()?.topicCount ?: 0
        // For example, a count of 9 gives true and a count of 10 gives false.
        val shouldRequest = currentTopicCount < 10
        NTLog.i(TAG, "shouldRequestTopics: currentTopicCount=$currentTopicCount, should=$shouldRequest")
        return shouldRequest
    }

    companion object {
        private const val TAG = "HashTagTopicManager"
    }
}
