/*
 * Shows topic beans in a RecyclerView, with AsyncListDiffer holding the current list and diffing
 * lists given to submitList off the main thread. Each row is bound with the search keyword.
 * Tapping an ordinary topic reports it to the callback at once. Tapping an add entry first creates
 * the topic by title. It reports the topic only on success, and otherwise toasts.
 */
package com.netease.community.modules.publishnew.topic.adapter

import android.text.TextUtils
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import bq.ResponseUtils
import app.R
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.newsreader.common.base.view.ToastUtils
import hj.ActivityHelper
import qc.TopicCreator
import qc.TopicSelectCallback

class PublishTopicAdapter(
    val callback: TopicSelectCallback?,
    @LayoutRes private val holderLayoutId: Int?
) : RecyclerView.Adapter<TopicViewHolder>() {

    /**
     * Holds the list that itemCount and binding read; it changes only after a submitted diff
     * finishes.
     */
    private val differ = AsyncListDiffer(this, TopicDiffCallback())

    /**
     * Passed to every bound holder; only rows bound after a change see a new value.
     */
    var keyword: String? = ""

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        if (position < 0 || position > itemCount) {
            return
        }
        // Null entries in the list are skipped and left with whatever the holder showed before.
        val bean = differ.currentList[position] ?: return
        holder.bind(bean, keyword)
        if(bean.isAdd) {
            holder.setItemClickListener(R.id.topic_search_item_layout) {
                var activity = ActivityHelper.top()
                // Toasts get the top activity only when it is a FragmentActivity, otherwise null.
                activity = if(activity is FragmentActivity) activity else null
                TopicCreator.create(bean.title) {
                    if (ResponseUtils.isSuccess(it)) {
                        // Writes the new id into the listed bean itself, so the callback receives
                        // a usable topic.
                        bean.topicId = it?.data?.topicId
                        callback?.onTopicSelected(bean)
                    } else if(!TextUtils.isEmpty(it?.msg)){
                        ToastUtils.show(activity, it?.msg)
                    } else {
                        ToastUtils.show(activity, "创建失败")
                    }
                }
            }
        } else {
            holder.setItemClickListener(R.id.topic_search_item_layout) {
                callback?.onTopicSelected(bean)
            }
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemId(position: Int): Long {
        // Out-of-range positions give -1; others use the base adapter's id.
        if (position < 0 || position >= itemCount) {
            return -1
        }
        return super.getItemId(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        return TopicViewHolder(null, parent, holderLayoutId)
    }

    /**
     * The new list shows only after the background diff finishes, so itemCount may lag briefly.
     */
    fun submitList(list: List<SelectTopicBean>) {
        differ.submitList(list)
    }
}
