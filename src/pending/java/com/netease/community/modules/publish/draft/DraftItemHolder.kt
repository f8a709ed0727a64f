/*
 * Binds draft entries in a staggered feed and wires up their open and delete actions.
 * DraftItemHolder reuses the feed card, hides its social parts and adds a bottom bar showing the
 * draft time and a delete button. The companion functions are shared with DraftText2ImgHolder, so
 * both holders open and delete drafts the same way. Deleting shows a confirm dialog, then removes
 * the draft through DraftModel, then sends DELETE and REMOVE events through the dispatcher.
 */
package com.netease.community.modules.publish.draft

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.R
import com.netease.community.biz.feed.common.StaggeredItemHolder
import com.netease.community.biz.pc.DraftModel
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.publish.api.bean.Text2MediaInfo
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.newsreader.chat.util.setVisible
import o4.DraftEvent
import o4.PositionEvent
import app.card.holder.BaseViewHolder as CommentViewHolder
import v4.EventDispatcher
import wq.TimeFormatter
import yl.ChatStatistics

class DraftItemHolder(
    dispatcher: EventDispatcher?,
    parent: ViewGroup
) : StaggeredItemHolder(dispatcher, null, parent) {

    companion object {
        /**
         * Records the draft-click statistic, then hands the draft's local id, docid, step and
         * text2media to the publish flow for editing.
         */
        fun openDraft(context: Context, data: NewsItemBean) {
            ChatStatistics.trackEvent("草稿箱_草稿点击", data.docid)
            PublishFlowManager.getInstance().startDraftEdit(context, data.localDraftId, data.docid, data.step, data.text2media)
        }

        /**
         * Does nothing unless the clicked view belongs to a FragmentActivity, which the
         * confirmation dialog needs.
         */
        private fun onDeleteClick(view: View?, positionGetter: () -> Int, data: NewsItemBean, dispatcher: EventDispatcher?, v: View) {
            val activity = view?.context
            if (activity is FragmentActivity) {
                DraftModel.confirmDelete(activity) {
                    // The position is read only after the user confirms, so it reflects any rows
                    // removed since this holder was bound.
                    DraftModel.deleteDraft(positionGetter.invoke(), data) { position: Int, newsItemBean: NewsItemBean ->
                        dispatcher?.dispatch(DraftEvent.DELETE, newsItemBean)
                        // REMOVE carries the position that DraftModel reports back; with a null
                        // dispatcher the draft is still deleted but no listener hears of it.
                        dispatcher?.dispatch(PositionEvent.REMOVE, position)
                    }
                }
            }
        }

        fun setDraftBottomInfoViewState(dispatcher: EventDispatcher?, inflatedView: View?, data: NewsItemBean, positionGetter: () -> Int) {
            inflatedView?.run {
                findViewById<TextView>(R.id.draft_time).apply {
                    text = TimeFormatter.formatTime(data.timestamp)
                }
                findViewById<View>(R.id.draft_delete).apply {
                    setOnClickListener {
                        onDeleteClick(this@run, positionGetter, data, dispatcher, it)
                    }
                }
            }
        }
    }

    private var inflatedView: View? = null

    override fun bindTitle(data: NewsItemBean) {
        if (Text2MediaInfo.isTextImageType(data.text2media?.mediaType)) {
            dataBinding.title.setVisible(false)
        } else {
            super.bindTitle(data)
        }
    }

    override fun bindView(data: NewsItemBean) {
        super.bindView(data)

        dataBinding.bottomPlaceholder.setVisible(false)
        dataBinding.userInfoContainer.setVisible(false)
        dataBinding.attitudeView.setVisible(false)
        // the draft bottom info is inflated only on the first bind
        if (inflatedView == null) {
            // A ViewStub can be inflated only once, so the result is kept and reused on every
            // later bind; if the stub is absent, inflatedView stays null and the bottom bar setup
            // does nothing.
            inflatedView = dataBinding.draftBottomInfoStub.viewStub?.inflate()
        }
        setDraftBottomInfoViewState(dispatcher, inflatedView, data) { position }
    }

    /**
     * The card's feedback action opens the draft editor here instead of a feedback dialog.
     */
    override fun openFeedbackDialog(data: NewsItemBean, holder: CommentViewHolder<Any>) {
        openDraft(context, data)
    }

    override fun shouldUseFullWidth(): Boolean {
        // Text-to-image drafts span the full width, matching the hidden title in bindTitle.
        val mediaType = data.text2media?.mediaType
        return Text2MediaInfo.isTextImageType(mediaType)
    }
}
