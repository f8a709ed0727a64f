/*
 * Callback for a picked topic, and the topic may be null.
 */
package com.netease.community.modules.publishnew.topic

import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean

interface TopicSelectionListener {
    fun onTopicSelected(topic: SelectTopicBean?)
}
