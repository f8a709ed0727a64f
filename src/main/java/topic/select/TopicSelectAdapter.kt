/*
 * Adapter for the topic search result list. Submitted lists are diffed by an AsyncListDiffer, and
 * each row is bound with the current mark text. A click on a row flagged isAdd calls
 * TopicRecommendApi with the topic title. On a success code it copies the returned topicId onto
 * the item and notifies the listener. Otherwise it toasts the server message, or a fixed failure
 * text when that message is empty. A click on any other row notifies the listener directly.
 */
package topic.select

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.ActivityTracker
import app.res.ViewIds
import com.netease.community.modules.publishnew.topic.TopicRecommendApi
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.newsreader.common.base.view.ToastUtils
import request.helpers.ResponseCodeChecker

/**
 * 话题选择页结果适配器，负责话题列表展示和创建逻辑
 *
 * ```
 * val adapter = TopicSelectAdapter(callback, null)
 * ```
 */
class TopicSelectAdapter(
    private var callback: TopicSelectionListener?,
    @LayoutRes private var holderLayoutId: Int?
) : RecyclerView.Adapter<TopicSelectViewHolder>() {

    /**
     * Owns the displayed list; getItemCount and onBindViewHolder both read its currentList.
     */
    private val differ = AsyncListDiffer(this, TopicDiffCallback())
    /**
     * Changing this does not notify the adapter, so new text only reaches rows as they are bound
     * again.
     */
    private var markText: String? = ""

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * Holders get no ImageSession. A null or 0 holderLayoutId makes the holder use its default
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicSelectViewHolder = TopicSelectViewHolder(null, parent, holderLayoutId)

    fun setTopics(list: List<SelectTopicBean>) {
        // The diff runs in the background, so currentList, and with it getItemCount, can still
        // report the previous list right after this returns.
        differ.submitList(list)
    }

    fun setMarkText(text: String?) {
        markText = text
    }

    override fun getItemId(position: Int): Long {
        if (position >= 0 && position < itemCount) {
            return super.getItemId(position)
        }
        return RecyclerView.NO_ID
    }

    override fun onBindViewHolder(holder: TopicSelectViewHolder, position: Int) {
        if (position < 0 || position > itemCount) {
            return
        }
        // A null element returns before the holder is bound or given a click listener.
        val itemData: SelectTopicBean = differ.currentList.get(position) ?: return
        holder.bindTopic(itemData, markText)
        if (itemData?.isAdd == true) {
            holder.setChildOnClickListener(ViewIds.topic_search_item_layout, View.OnClickListener { _: View? ->
                val currentAct = ActivityTracker.getCurrentActivity() as? FragmentActivity
                TopicRecommendApi.fetchRecommendTopics(itemData.title) { response ->
                    if (ResponseCodeChecker.isSuccessCode(response)) {
                        // A successful response with no data sets topicId to null, and the
                        // listener is still notified.
                        itemData?.topicId = if (response?.data != null) response.data?.topicId else null
                        callback?.onTopicSelected(itemData)
                    } else {
                        val message = response?.msg
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(currentAct, response?.msg)
                        } else {
                            ToastUtils.showToast(currentAct, "创建失败")
                        }
                    }
                }
            })
        } else {
            holder.setChildOnClickListener(ViewIds.topic_search_item_layout, View.OnClickListener { _: View? -> callback?.onTopicSelected(itemData) })
        }
    }

    class TopicDiffCallback : DiffUtil.ItemCallback<SelectTopicBean>() {
        override fun areItemsTheSame(oldItem: SelectTopicBean, newItem: SelectTopicBean): Boolean {
            // Both checks use the bean's equals, so that method alone decides whether an item is
            // the same item and whether its contents changed.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: SelectTopicBean, newItem: SelectTopicBean): Boolean {
            return oldItem == newItem
        }
    }
}
