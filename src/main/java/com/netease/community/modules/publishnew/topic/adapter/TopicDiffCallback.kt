/*
 * Supplies the DiffUtil rules for topic lists; both checks compare the beans with equals, so
 * identity and content always agree.
 */
package com.netease.community.modules.publishnew.topic.adapter

import androidx.recyclerview.widget.DiffUtil
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean

class TopicDiffCallback : DiffUtil.ItemCallback<SelectTopicBean>() {


    /**
     * A bean that differs in any field equals-compares seems a different item, so the list
     * animates it as a removal plus an insertion.
     */
    override fun areItemsTheSame(oldItem: SelectTopicBean, newItem: SelectTopicBean): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: SelectTopicBean, newItem: SelectTopicBean): Boolean {
        return oldItem == newItem
    }

}
