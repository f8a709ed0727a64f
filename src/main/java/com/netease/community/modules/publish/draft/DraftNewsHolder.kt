/*
 * Shows a saved draft as a feed card whose bottom area is replaced by a last-edited time and a
 * delete button, and opens the draft editor on tap. Its companion functions are shared with
 * DraftGameHolder: bindDraftInfo fills the inflated stub row. A confirmed delete goes through
 * DraftModel.removeItem, whose callback dispatches a draft-deleted action and then a list removal
 * at the returned index. The title is hidden for long-text or rn2img media, and a
 * scheduled-publish tag shows the formatted publish time when the item asks for it.
 */
package com.netease.community.modules.publish.draft

import action.DraftActionKeys
import app.feed.command.ListDataCommands
import analytics.GalaxyReporter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.netease.community.biz.feed.common.FeedItemViewHolder
import com.netease.community.biz.pc.DraftModel
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.publish.api.bean.Text2MediaInfo
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.utils.TimeFormatter
import com.netease.newsreader.chat.util.setVisible
import app.R
import app.text2.TimeUtils
import app.card.holder.BaseViewHolder
import app.viper.ActionDispatcher

/**
 * 草稿箱卡片
 */
class DraftNewsHolder(
    dispatcher: ActionDispatcher?,
    parent: ViewGroup,
) : FeedItemViewHolder(dispatcher, null, parent) {
    companion object {

        /**
         * 打开草稿
         */
        fun openDraft(context: Context, data: NewsItemBean) {
            //草稿箱 点击 打点
            GalaxyReporter.reportEntranceWithId("草稿箱_草稿点击", data.docid)
            PublishFlowManager.getInstance()
                .startDraftEdit(
                    context,
                    data.localDraftId, data.docid, data.step, data.text2media,
                )
        }

        /**
         * positionGetter is read only once a delete is confirmed, so removal uses the holder's
         * position at that moment rather than at bind time. A null view, as when the holder had no
         * stub to inflate, binds nothing.
         */
        fun bindDraftInfo(
            dispatcher: ActionDispatcher?,
            draftInfoView: View?,
            data: NewsItemBean,
            positionGetter: () -> Int,
        ) {
            if (draftInfoView == null) {
                return
            }
            //上次编辑: 时间戳
            draftInfoView.findViewById<TextView>(R.id.draft_time).text = TimeUtils.formatRelative(data.timestamp)
            //删除草稿: 删除按钮.
            draftInfoView.findViewById<View>(R.id.draft_delete).setOnClickListener {
                val activity = draftInfoView?.context
                // The confirm dialog needs a FragmentActivity; from any other context the tap does
                // nothing.
                if (activity is FragmentActivity) {
                    val p = positionGetter
                    DraftModel.confirmDeleteDrafts(activity) {
                        deleteDraft(p, data, dispatcher)
                    }
                }
            }
        }

        private fun deleteDraft(p: () -> Int, bean: NewsItemBean, dispatcher: ActionDispatcher?) {
            DraftModel.removeItem(p(), bean) { i, bean1 ->
                notifyDeleted(dispatcher, i, bean1)
            }
        }

        private fun notifyDeleted(dispatcher: ActionDispatcher?, i: Int?, data: NewsItemBean?) {
            // The deleted draft is announced before the list removes the row at index i and
            // updates.
            dispatcher?.dispatchWithParam(DraftActionKeys.DELETE_DRAFT, data)
            dispatcher?.dispatchWithParam(ListDataCommands.ListDataRemoveItemAndUpdate, i)
        }
    }

    private var draftInfoView: View? = null

    override fun bindTitle(data: NewsItemBean) {
        if (Text2MediaInfo.isLongTextOrRn2Img(data.text2media?.mediaType)) {
            binding.title.setVisible(false)
        } else {
            super.bindTitle(data)
        }
    }

    override fun onItemBound(data: NewsItemBean) {
        super.onItemBound(data)
        //1. 隐藏掉底部的 跟帖区域.(控件都在 底部)
        val itemBinding = binding
        itemBinding.bottomPlaceholder.setVisible(false)
        itemBinding.userInfoContainer.setVisible(false)
        itemBinding.attitudeView.setVisible(false)

        if (draftInfoView == null) {
            draftInfoView = itemBinding.extraStub.viewStub?.inflate()
        }

        //2. 展示草稿箱 时间戳+删除按钮.
        bindDraftInfo(dispatcher, draftInfoView, data) { position }

        var showSchedulePublish = data.showSchedulePublishTag()
        itemBinding.viewContainer.setVisible(showSchedulePublish)
        itemBinding.schedulePublishContainer.setVisible(showSchedulePublish)
        if (showSchedulePublish) {
            // The comment-count text view is reused here to show the scheduled publish time.
            itemBinding.commentCountText.text = TimeFormatter.format2(data.scheduledPublishTime)
        }
    }

    override fun openItem(data: NewsItemBean, holder: BaseViewHolder<Any>) {
        openDraft(context, data)
    }

    val isMediaDraft: Boolean
        get() = Text2MediaInfo.isLongTextOrRn2Img(itemData.text2media?.mediaType)
}
