/*
 * Hosts a bottom-panel page where the user picks a topic through a search input and result list,
 * rates it, and hands the result to the callback. Shared state lives in TopicScoreViewModel:
 * scoreData holds the chosen topic id, title and score; topicText holds the input text;
 * inputFocused tracks input focus. onViewCreated runs initViews, which seeds scoreData from the
 * callback, observes it to refresh the score area and submit button, and then calls bindListeners.
 * Text, focus and clear handlers feed searchTopic, whose selection callback writes back into
 * scoreData.
 */
package com.netease.community.modules.publishnew.topicscore

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.viewModels
import com.netease.cm.core.utils.KeyBoardUtils
import app.R
import com.netease.community.modules.publishnew.bean.PublishTopicScoreBean
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import databinding.TopicScoreBinding
import analytics.Analytics
import rating.ScoreChangeListener
import topicselect.TopicSelectCallback
import util.ViewUtils
import panel.BottomPanelListener

/**
 * 打分浮层容器
 */
class TopicScoreFragment(

private var callback: TopicScoreCallback?

) : BaseVDBFragment<TopicScoreBinding>() , BottomPanelListener {

    /**
     * Set only through setPanel; while it is null, close and submit skip the dismiss.
     */
    private var panel: FragmentPagePanel? = null

    //数据逻辑类
    private val viewModel by viewModels<TopicScoreViewModel>()

    /*
     * 收起软键盘,清楚输入框的焦点
     */
    fun hideKeyboard(){
        KeyBoardUtils.hideSoftInput(dataBind.searchInput)
        // Clearing focus fires the focus listener, which restores topicText to the selected topic
        // title.
        dataBind.searchInput.clearFocus()
    }

    fun searchTopic(lastText:String?) {
        // Every search, including an empty one, goes through here; the selection callback replaces
        // the topic but keeps the earlier score.
        dataBind.topicPublishSearchList.search(lastText, false, "","",false,object : TopicSelectCallback {
            override fun onTopicSelected(data: SelectTopicBean?) {
                data ?: return
                //确认了选中的话题，更新输入框文字
                val queryText = data.title?.replace("#", "")
                viewModel.topicText.postValue(queryText)
                //设置新的话题
                val originScore = viewModel.scoreData.value
                viewModel.scoreData.postValue(
                    PublishTopicScoreBean(
                        topicId = data.topicId,
                        topicTitle = queryText,
                        scoreValue = originScore?.scoreValue
                    )
                )
                //隐藏键盘
                hideKeyboard()
            }

        })
    }

    fun bindListeners() {
        dataBind.searchInput.addTextChangedListener(object : TextWatcher {

            // start and count come from onTextChanged and mark the span just inserted, so
            // afterTextChanged can remove exactly that span.
            private var start = 0
            private var count = 0
            private var lastText: String = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
            }

            override fun afterTextChanged(s: Editable) {
                //话题字数限制，不包含字符#，超出时删除本次输入的内容
                val titleText = s.toString().replace("#", "")
                // Length is counted without '#'. With 15 characters typed, titleText is 15 and 14
                // >= 15 fails, so the input is kept; a 16th character gives 15 >= 15, so the
                // inserted span is deleted. That delete edits the Editable, which runs the watcher
                // again on the shortened text.
                if (titleText.length - 1 >= 15) {
                    s.delete(start, start + count)
                    ToastUtils.show(context, "话题最多15个字")
                } else {
                    val newText = s.toString().trim()
                    // Repeated identical non-empty text is skipped, so an edit that changes only
                    // outer spaces does not search again; empty text always passes, so the clear
                    // button hides every time.
                    if (TextUtils.equals(lastText, newText) && newText.isNotEmpty()) {
                        return
                    }
                    lastText = newText
                    if (newText.isNotEmpty()) {
                        //显示清除搜索框按钮
                        ViewUtils.show(dataBind.clearSearch)
                    } else {
                        //隐藏清除搜索框按钮
                        ViewUtils.setGone(dataBind.clearSearch)
                    }
                    //搜索话题
                    if (viewModel.inputFocused.value == true) {
                        searchTopic(lastText)
                    }
                }
            }
        })

        dataBind.searchInput.setOnFocusChangeListener { _, hasFocus ->
            viewModel.inputFocused.value = hasFocus
            // Gaining focus empties the text and lists unfiltered results; losing focus restores
            // the chosen title.
            if (hasFocus) {
                //记录焦点状态，并清空输入框
                viewModel.topicText.postValue("")
                searchTopic("")
            } else {
                //字段值还原
                viewModel.topicText.value = viewModel.scoreData.value?.topicTitle
                searchTopic("")
            }
        }

        dataBind.clearSearch.setOnClickListener {
            // A null inputFocused fails this check, so the selection survives; when unfocused,
            // clearing also drops topic and score, which resets the rating view and disables
            // submit.
            if(viewModel.inputFocused.value == false) {
                //非编辑状态下同时清空已选话题
                viewModel.scoreData.postValue(null)
            }
            viewModel.topicText.postValue("")
        }

        dataBind.cancelSearch.setOnClickListener {
            hideKeyboard()
            // Focus is dropped before the text is emptied, so this afterTextChanged runs while
            // unfocused and only hides the clear button.
            dataBind.searchInput.setText("")
        }
    }

    fun initViews() {
        dataBind.setViewModel(viewModel)
        //监听分数变化
        viewModel.scoreData.observe(viewLifecycleOwner) {
            // Null data resets the rating; a null or zero score hides the score area. Submit is
            // enabled only when the score is non-zero and topicId is not empty, e.g. score 4 with
            // no topicId stays disabled.
            val score = it?.scoreValue
            if (it == null) {
                dataBind.ratingView.reset()
            } else {
                if (score != null && score != 0.0f) {
                    // Truncates, e.g. 3.7 shows "3".
                    dataBind.scoreNumber.text = "${score.toInt()}"
                    dataBind.scoreDesc.text = ScoreFormatter.format(score)
                    dataBind.ratingView.setEnable(true)
                    dataBind.ratingView.setScore(score.toInt())
                    ViewUtils.show(dataBind.scoreInfoContainer)
                } else {
                    ViewUtils.setGone(dataBind.scoreInfoContainer)
                }

            }
            dataBind.submitButton.setLBEnable(!((score ?: 0.0f) == 0.0f || TextUtils.isEmpty(it?.topicId)))
        }

        dataBind.ratingView.setScoreCallback(object : ScoreChangeListener {
            override fun onScoreChanged(score: Int) {
                val value = viewModel.scoreData.value
                viewModel.scoreData.postValue(
                    value?.apply { scoreValue = score.toFloat() } ?: PublishTopicScoreBean(
                        scoreValue = score.toFloat()
                    )
                )
            }
        })

        dataBind.submitButton.setOnClickListener {
            callback?.onScoreSubmit(viewModel.scoreData.value)
            panel?.dismiss()
            var count = viewModel.scoreData.value?.scoreValue?.toInt()
            // With no data, count is null and appears as "null" in the event name.
            Analytics.onEvent("发布页评分_打分_${count}")
            Analytics.onEvent("发布页评分_完成打分")
        }
        // Builds a new bean from the current score, so later in-place rating updates leave the
        // callback's object unchanged.
        val curScore = callback?.getCurrentScore()
        if (curScore != null) {
            viewModel.scoreData.postValue(
                PublishTopicScoreBean(
                    topicId = curScore.topicId,
                    topicTitle = curScore.topicTitle,
                    scoreValue = curScore.scoreValue
                )
            )
            // Set directly, while scoreData is posted and reaches observers later.
            viewModel.topicText.value = curScore.topicTitle
        } else {
            viewModel.scoreData.postValue(null)
        }

        dataBind.closeButton.setOnClickListener {
            panel?.dismiss()
        }

        dataBind.ratingView.setBonusContainer(dataBind.bonusContainer)
        //添加事件监听
        bindListeners()
    }

    override fun setPanel(panel: FragmentPagePanel?) {
        this.panel = panel
    }

    override fun onBackPressed(): Boolean {
        // While editing, back only closes the keyboard and is consumed.
        if(viewModel.inputFocused.value == true){
            hideKeyboard()
            return true
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataBind.topicPublishSearchList.clearOnScrollListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews needs dataBind and viewLifecycleOwner, so it runs only after the view exists.
        initViews()
    }

    override fun getLayoutId(): Int = R.layout.biz_publish_topic_score_layout
}
