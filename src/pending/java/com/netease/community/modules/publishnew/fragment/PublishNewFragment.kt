package com.netease.community.modules.publishnew.fragment

import android.text.InputFilter
import android.text.Selection
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.hive.HiveSelectCallback
import com.netease.community.modules.publishnew.scoreobj.SearchScoreObjFragment
import com.netease.community.modules.publishnew.topic.TopicRecommendHelper
import com.netease.community.modules.publishnew.topic.TopicRecommendState
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.newsreader.common.base.view.ToastUtils
import app.editor.PlaceholderSpan
import res.R
import scoreobj.search.ScoreObjClickListener

class PublishNewFragment {

    /**
     * Keeps a line break directly after the first PlaceholderSpan. Returning null accepts the edit
     * unchanged.
     */
    class NewlineInputFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // With no destination text there is nothing to check, so input is accepted.
            if (dest == null) {
                return null
            }
            try {
                val placeholderSpans =
                    dest.getSpans(0, dest.length, PlaceholderSpan::class.java)
                if (DataUtils.isEmpty(placeholderSpans)) {
                    return null
                }
                // Only the first placeholder span is considered; any others are ignored.
                val span = placeholderSpans[0]
                val placeholderPos = dest.getSpanEnd(span)
                // This branch covers a removal or replacement that starts at the placeholder end
                // over a newline. The cursor moves before the placeholder. A following second
                // newline lets the edit through; otherwise the range becomes a single "\n", so one
                // break always stays.
                if (dend - dstart > 0) {
                    if (placeholderPos == dstart && dest[dstart] == '\n') {
                        Selection.setSelection(dest as Spannable, dstart - 1)
                        if (dstart + 1 < dest.length && dest[dstart + 1] == '\n') {
                            return null
                        }
                        return "\n"
                    }
                    return null
                }
                // Typing right at the placeholder end without a newline gets "\n" prefixed, so the
                // text starts on the next line. Input that already has a newline is left as is.
                if (placeholderPos == dstart) {
                    if (source != null && source.contains("\n")) {
                        return null
                    }
                    return TextUtils.concat("\n", source)
                }
            } catch (e: Exception) {
                // filtering errors fall back to accepting the input unchanged
            }
            return null
        }
    }

    /**
     * The selected hive lives in the view model's hive data. Selecting writes it, and
     * getSelectedHive reads it back.
     */
    class HiveInfoBinder(private val fragment: PublishNewFragment) : HiveSelectCallback {
        override fun getSelectedHive(): HiveInfo? = getViewModelOf(fragment).getHiveInfoData().value

        override fun onHiveSelected(hiveInfo: HiveInfo?) {
            getViewModelOf(fragment).getHiveInfoData().value = hiveInfo
        }
    }

    class SearchScoreObjCallback(
        private val searchFragment: SearchScoreObjFragment,
        private val fragment: PublishNewFragment
    ) : ScoreObjClickListener {
        /**
         * The item, possibly null, is stored before the panel is dismissed and the keyboard
         * hidden.
         */
        override fun onScoreObjClick(item: ScoreObjInfoBean?) {
            ToastUtils.showToastFromRes(
                searchFragment.context,
                R.string.biz_publish_add_score_obj
            )
            getViewModelOf(fragment).getScoreObjData().value = item
            getPagePanel(fragment)?.dismiss()
            PublishHelper.hideKeyboard(searchFragment.activity)
        }
    }

    private suspend fun loadTopicSuggestions(
        title: String?,
        gameCoveUrl: String?,
        searKey: String?
    ) {
        val contentList = getViewModelOf(this).getText2MediaInfo()?.texts
        val mediaInfo = getViewModelOf(this).getText2MediaInfo()
        val mediaType = mediaInfo?.mediaType

        val state = TopicRecommendHelper.buildParams(
            title = title,
            content = contentList,
            mediaType = mediaType,
            source = 2,
            gameCoverUrl = gameCoveUrl
        )

        // Idle still refreshes the topic list, with null params; only Loading leaves the current
        // list in place.
        when (state) {
            is TopicRecommendState.Success -> {
                getBinding().topicSelectView.loadTopics(
                    item = searKey,
                    params = state.params,
                    layoutId = R.layout.biz_publish_topic_select_small_item_layout,
                    fragmentActivity = this
                )
            }

            is TopicRecommendState.Idle -> {
                getBinding().topicSelectView.loadTopics(
                    item = searKey,
                    params = null,
                    layoutId = R.layout.biz_publish_topic_select_small_item_layout,
                    fragmentActivity = this
                )
            }

            is TopicRecommendState.Loading -> {
                // 参数未变化 → skip，保持当前列表
                NTLog.i("PublishNewFragment", "openSelectTopicView: params unchanged, skip request")
            }
        }
    }

}
