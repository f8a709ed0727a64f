/*
 * Runs a panel where the user picks a topic from a search list, rates it with a rating view,
 * optionally writes a comment of at most 100 characters, and submits. It opens either as a bottom
 * panel through show or as a full-screen activity through createIntent, and closePanel leaves by
 * whichever route applies. Shared state lives in PublishViewModel: topicScore feeds
 * updateScoreView and the done button's enabled state, and topicFocused decides whether back
 * presses and topic typing go to the search list. submitScore picks one of three publishing
 * routes, and ScoreEventBus events reach scoreCallback, which drives the progress dialog and
 * closing.
 */
package com.netease.community.modules.publishnew.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import ad.RankTopicCache

import an.Analytics

import b8.ScoreChangeListener

import bd.ScoreCallback

import bl.PanelKeyboardHelper

import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.KeyBoardUtils
import app.R
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.square.bean.RankTopicInfo
import com.netease.community.biz.square.rankdetail.bean.MyScoreInfo
import com.netease.community.modules.publish.api.bean.MediaInfoBean
import com.netease.community.modules.publish.media.gridview.MediaPublishGridView
import com.netease.community.modules.publishnew.ReaderPublishActivity
import com.netease.community.modules.publishnew.bean.GoPublishNewBean
import com.netease.community.modules.publishnew.bean.PublishTopicScoreBean
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.community.modules.publishnew.topicscore.ScoreFormatter
import com.netease.newsreader.chat.util.formatMessage
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.support.Support

import e8.PublishPanelBinding

import fr.ResponseUtils

import hd.PublishConstants

import hk.LoadingHelper

import id.TopicUtils

import jd.PublishNavigator
import jd.ScoreEventBus

import nd.TopicScoreApi
import nd.TopicSelectCallback

import nk.IntentUtils

import od.TopicTracker

import tg.ViewUtils

import xm.BottomPanelLauncher
import xm.BottomPanelListener

/**
 * Implements BottomPanelListener so a FragmentPagePanel can be handed in through setPanel.
 * Implements PanelKeyboardHelper.Listener so keyboard visibility toggles whether that panel can be
 * cancelled.
 */
class PublishPanelFragment : BaseVDBFragment<PublishPanelBinding>(), BottomPanelListener, PanelKeyboardHelper.Listener {
    /**
     * When null, closePanel hides the keyboard and finishes the host activity instead of
     * dismissing a panel.
     */
    private var panel: FragmentPagePanel? = null

    companion object {
        /**
         * Returns null for a null context. The bundle sets the full-screen flag, which initView
         * reads to choose the page name and call setupFullScreen. The ranking id travels inside a
         * GoPublishNewBean under EXTRA_GO_PUBLISH.
         */
        fun createIntent(context: Context?, rankingId:String?): Intent? {
            if (context == null) {
                return null
            }
            val params = Bundle()
            params.putSerializable("EXTRA_GO_PUBLISH", GoPublishNewBean.Builder().setRankingId(rankingId).build())
            params.putBoolean("KEY_PARAMS_FULL_SCREEN", true)
            val intent = IntentUtils.createActivityIntent(context, PublishPanelFragment::class.java.name, PublishPanelFragment::class.java.name, params, ReaderPublishActivity::class.java)
            PublishNavigator.prepare()
            IntentUtils.applyFlags(intent)
            IntentUtils.applyAnimation(intent)
            return intent
        }

        /**
         * Does nothing for a null manager, and a null bean is replaced by an empty
         * GoPublishNewBean.
         */
        fun show(manager: FragmentManager?, bean: GoPublishNewBean?) {
            if (manager == null) {
                return
            }
            val args = Bundle()
            args.putSerializable("EXTRA_GO_PUBLISH", bean ?: GoPublishNewBean())
            // Instantiate the fragment through FragmentFactory with an empty argument bundle
            val context = Core.context()
            val fragmentArgs = Bundle()
            val fragment = FragmentFactory.loadFragmentClass(context.classLoader, PublishPanelFragment::class.java.name)
                .getConstructor().newInstance()
            // Gives the bundle the fragment's class loader, so app classes stored in it can later
            // be unmarshalled.
            fragmentArgs.classLoader = fragment.javaClass.classLoader
            fragment.arguments = fragmentArgs
            // The populated args bundle is passed to the launcher, apart from the empty bundle
            // attached to the fragment.
            BottomPanelLauncher.show(manager, fragment as PublishPanelFragment, args)
        }
    }

    /**
     * Comment length as of the last handled change. afterTextChanged compares against it so that
     * handleTextChange runs only when the length actually changes.
     */
    private var lastLength = 0
    private val viewModel: PublishViewModel by viewModels<PublishViewModel>()
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Prefix for analytics event names. initView adds a suffix in half-screen mode, and each event
     * is named pageName, an underscore, then an action tag.
     */
    private var pageName = "话题评分发布页"
    /**
     * Registered on ScoreEventBus in initView and unregistered in onDestroyView. Start disables
     * submit and shows the publishing dialog. Error re-enables submit and shows the server
     * message, or a fallback string. Success closes the panel 200 ms later on the main looper.
     */
    private val scoreCallback = object : ScoreCallback<Any?> {
        override fun onStart(topicId: String?, i: Int) {
            viewModel.setSubmitEnabled(false)
            showPublishing()
        }

        override fun onProgress(topicId: String?, curr: Long, total: Long, i: Int) {}
        override fun onError(topicId: String?, code: String?, msg: String?, i: Int, data: Any?) {
            dismissProgress()
            ToastUtils.showToast(context, msg?.formatMessage() ?: Core.context().getString(R.string.topic_score_error))
            viewModel.setSubmitEnabled(true)
        }

        override fun onSuccess(topicId: String?, data: Any?, i: Int) {
            dismissProgress()
            Handler(Looper.getMainLooper()).postDelayed(Runnable { closePanel() }, 200)
        }

        override fun onCancel(topicId: String?, i: Int) {}
    }

    override fun getLayoutId(): Int {
        return R.layout.biz_publish_panel_layout
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        dataBind.viewModel = viewModel
        viewModel.topicTracker = TopicTracker()
        // A missing or wrongly typed bean falls back to an empty GoPublishNewBean, so the view
        // model always holds a bean.
        var goPublishBean = arguments?.getSerializable("EXTRA_GO_PUBLISH") as? GoPublishNewBean
        viewModel.goPublishBean = goPublishBean ?: GoPublishNewBean()
        val isFullScreen = arguments?.getBoolean("KEY_PARAMS_FULL_SCREEN", false) ?: false
        // Posted rather than set, so the value lands asynchronously. updateScoreView reads it to
        // hide the topic title in full-screen mode.
        viewModel.fullScreen.postValue(isFullScreen)
        pageName = "话题评分发布页"
        if (!isFullScreen) {
            pageName += "_半屏"
        } else {
            setupFullScreen()
        }
        Analytics.startPage(pageName)
        setupInputListeners()
        // Seeds the rating view from the incoming bean's score, truncated to Int. A missing score
        // starts at 0.
        dataBind.ratingView.setScore((viewModel.goPublishBean?.topicScoreBean?.scoreValue?.toInt()) ?: 0)
        // Enforces the comment length limit and the topic limits. onTextChanged records where the
        // latest edit started and how many characters it inserted, and afterTextChanged uses those
        // values.
        dataBind.publishContentEdit.addTextChangedListener(object :TextWatcher{
            private var start = 0
            private var count = 0
            override fun afterTextChanged(s: Editable) {
                val txtLength = s.length
                if (txtLength > 100) {
                    // Cuts the overflow from the end of the inserted range. Pasting 10 characters
                    // at position 95 gives length 105, so 100..105 is deleted and the first 5
                    // pasted characters stay. The deletion fires this watcher again.
                    s.delete(start + count - (txtLength - 100), start + count)
                    ToastUtils.showToast(context, "最多输入100个字")
                    return
                }
                // Chooses the text to measure as a topic. For one typed space, it takes the span
                // from the first '#' (not at position 0) through that space, but only if the span
                // holds a single space. For a multi-character insert, it takes the inserted text.
                // Otherwise it takes nothing.
                val editable: CharSequence? = if (this.count == 1) {
                    if (s.last() == ' ') {
                        val index = s.indexOf("#")
                        if (index in 1..(start - 1)) {
                            val topic = s.subSequence(index, start + 1)
                            val split = topic.split(" ")
                            if (split.size > 2) null else topic
                        } else null
                    } else null
                } else if (this.count > 1) {
                    s.subSequence(start, start + count)
                } else {
                    null
                }
                val topicCount = viewModel.topicTracker?.measure(editable) ?: 0
                // Two is subtracted before comparing with 15, so a measure of 18 is the first one
                // rejected.
                if (topicCount - 2 > 15) {
                    ToastUtils.showToast(context, "话题最多15个字")
                    return
                }
                // Once more than ten topics are tracked, any measure above 2 is refused. Both
                // early returns skip the bookkeeping below, so lastLength keeps its old value.
                if (topicCount > 2 && (viewModel.topicTracker?.topicCount() ?: 0) > 10) {
                    ToastUtils.showToast(context, Core.context().getString(R.string.biz_publish_topic_out_count_toast, 10))
                    return
                }
                val newLength = s.toString().length
                if (lastLength != newLength) {
                    val editText = dataBind.publishContentEdit
                    handleTextChange(editText, s, newLength - lastLength)
                    lastLength = newLength
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
            }
        })
        dataBind.doneButton.setOnClickListener { view: View -> onDoneClick(view) }
        dataBind.closeButton.setOnClickListener { view: View -> onCloseClick(view) }
        dataBind.dismissButton.setOnClickListener { view: View -> onDismissClick(view) }
        // Paired with the unregister in onDestroyView. Without that, callbacks would keep reaching
        // this fragment.
        ScoreEventBus.instance().register(scoreCallback)
        // Receives whatever dialog the panel holds at this point; with no panel set yet, the
        // helper gets null.
        val helper = PanelKeyboardHelper(panel?.dialog)
        helper.attach(this)
        // Only onEmpty reports an event; onChanged ignores changes.
        dataBind.mediaGrid.setMediaEmptyCallback(object : MediaPublishGridView.EmptyCallback {
            override fun onEmpty() {
                val name = "${this@PublishPanelFragment.pageName}_图片上传"
                Analytics.report(name, viewModel.topicScore.value?.topicId)
            }

            override fun onChanged(added: Boolean) {
            }
        })
        // 上报评论框开始输入
        dataBind.publishContentEdit.setOnTouchListener { view: View, event: MotionEvent? ->
            onCommentTouch(
                view,
                event
            )
        }
        // Hides the keyboard as soon as the topic search list leaves the idle state. onDestroyView
        // removes the listener with clearOnScrollListeners.
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    PublishNavigator.hideKeyboard(context as FragmentActivity)
                }
            }
        }
        dataBind.topicPublishSearchList
            .addOnScrollListener(scrollListener as RecyclerView.OnScrollListener)
    }

    /**
     * Blocks cancelling the panel while the soft keyboard is visible; onKeyboardHidden lifts the
     * block.
     */
    override fun onKeyboardShown() {
        panel?.isCancelable = false
    }

    override fun onKeyboardHidden() {
        panel?.isCancelable = true
    }

    override fun onDialogChanged(dialog: BaseBottomDialog?) {
        super.onDialogChanged(dialog)
    }

    override fun setPanel(panel: FragmentPagePanel?) {
        this.panel = panel
    }

    override fun onPanelStateChanged(view: View, panelState: Int, v: Boolean) {
        super.onPanelStateChanged(view, panelState, v)
    }

    override fun onPanelSlide(view: View, slideOffset: Float, v: Boolean) {
        super.onPanelSlide(view, slideOffset, v)
    }

    /**
     * If the topic input had focus, clearing it runs onTopicFocusChange with false, which restores
     * the chosen title and resets the search list.
     */
    fun hideTopicInput() {
        KeyBoardUtils.hideSoftInput(dataBind.topicInput)
        dataBind.topicInput.clearFocus()
    }

    /**
     * While the topic field is focused, back only leaves topic entry and consumes the event.
     */
    override fun onBackPressed(): Boolean {
        if (viewModel.topicFocused.value == true) {
            hideTopicInput()
            return true
        }
        return super.onBackPressed()
    }

    /**
     * Empties the shared RankTopicCache, whose topics submitScore would otherwise publish as
     * media.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissProgress()
        RankTopicCache.instance().clear()
    }

    /**
     * When shouldReportScore is set and a topic is present, builds a RankTopicInfo holding only
     * the topic id and title.
     */
    override fun onDestroyView() {
        dataBind.mediaGrid.release()
        super.onDestroyView()
        viewModel.let {
            if (it.shouldReportScore) {
                it.topicScore.value?.let { bean ->
                    val rankTopicInfo =
                        RankTopicInfo(bean.topicId, bean.topicTitle)
                    Support.d().b().c<RankTopicInfo?>(
                        "key_topic_score_result", 0, 1,
                        rankTopicInfo
                    )
                }
            }
        }
        ScoreEventBus.instance().unregister(scoreCallback)
        dataBind.topicPublishSearchList.clearOnScrollListeners()
    }

    /**
     * Observers need viewLifecycleOwner, so they are registered only once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initScoreObservers()
    }

    /**
     * Sizes the list to fill the space from the bottom of the topic input down to the bonus
     * container's measured height. With a height of 1200 and a rect bottom of 400, the list gets
     * 800.
     */
    fun searchTopics(searchQuery: String?) {
        var rect = Rect()
        dataBind.topicInputLayout.getGlobalVisibleRect(rect)
        dataBind.topicPublishSearchList.layoutParams.height = dataBind.bonusContainer.measuredHeight - rect.bottom
        dataBind.topicPublishSearchList.searchTopic(
            searchQuery, true,
            viewModel.searchSource, "",
            false, object : TopicSelectCallback {
                override fun onTopicSelected(topic: SelectTopicBean?) {
                    topic?.let {
                        // Strips every '#' from the title and keeps the current score while
                        // swapping in the chosen topic.
                        val title = it.title?.replace("#","")
                        viewModel.topicTitle.postValue(title)
                        viewModel.topicScore.postValue(PublishTopicScoreBean(it.topicId,title,viewModel.topicScore.value?.scoreValue))
                        hideTopicInput()
                    }
                }
            })
    }

    fun closePanel() {
        if (panel != null) {
            panel?.dismissPanel()
        } else {
            KeyBoardUtils.hideSoftInput(dataBind.publishContentEdit)
            activity?.finish()
        }
    }

    /**
     * Called before showing a new dialog and on destroy, so loading dialogs do not pile up or
     * outlive the screen.
     */
    fun dismissProgress() {
        LoadingHelper.dismiss(activity, NRProgressDialog::class.java)
    }

    val commentEdit: EditText?
        get() = dataBind.publishContentEdit

    /**
     * Any topicScore in the incoming bean is posted and reaches updateScoreView through the
     * observer registered first. The ranking id is copied to the view model.
     */
    fun initScoreObservers() {
        viewModel.topicScore.observe(viewLifecycleOwner) { scoreBean: PublishTopicScoreBean? ->
            updateScoreView(scoreBean)
        }
        viewModel.goPublishBean?.let {
            if (it.topicScoreBean != null) {
                viewModel.topicScore.postValue(it.topicScoreBean)
            }
            viewModel.rankingId = it.rankingId
        }
        dataBind.ratingView.setBonusContainer(dataBind.bonusContainer)
        dataBind.ratingView.setScoreCallback(object : ScoreChangeListener {
            override fun onScoreChanged(score: Int) {
                // Updates the current bean, or a new one, in place and reposts it so observers
                // run. The Int score is stored as Float, and the event name ends with the score,
                // for example _4.
                viewModel.topicScore.postValue((viewModel.topicScore.value ?: PublishTopicScoreBean()).apply {
                    scoreValue = score.toFloat()
                })
                val name = "${this@PublishPanelFragment.pageName}_打分_${score}"
                Analytics.report(name, viewModel.topicScore.value?.topicId)
            }
        })
    }

    fun setupInputListeners() {
        // 话题输入
        dataBind.topicInput.addTextChangedListener(object : TextWatcher {
            private var start = 0
            private var count = 0
            private var lastText: String = ""

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
            }

            override fun afterTextChanged(s: Editable) {
                // Counts characters with every '#' removed. When the count reaches 16, the whole
                // range just inserted is deleted.
                val length = s.replace("#".toRegex(), "").length
                if (length - 1 >= 15) {
                    s.delete(start, count + start)
                    ToastUtils.showToast(
                        context,
                        "话题最多15个字"
                    )
                } else {
                    // Trims the text and skips a repeated, identical non-empty value. An empty
                    // value always passes, so clearing still hides the clear button and triggers a
                    // search.
                    val s = s.toString().trim()
                    if (TextUtils.equals(lastText, s) && s.isNotEmpty()) {
                        return
                    }
                    lastText = s
                    if (!s.isNullOrEmpty()) {
                        ViewUtils.show(dataBind.clearTopicButton)
                    } else {
                        ViewUtils.setGone(dataBind.clearTopicButton)
                    }
                    // Searches only while the topic field is focused.
                    if (viewModel.topicFocused.value == true) {
                        searchTopics(lastText)
                    }
                }
            }
        })
        dataBind.topicInput.onFocusChangeListener = View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
            onTopicFocusChange(
                view,
                hasFocus
            )
        }
        dataBind.clearTopicButton.setOnClickListener { view: View -> clearTopicClick(view) }
        dataBind.clearCommentButton.setOnClickListener { view: View ->
            clearCommentInput(
                view
            )
        }
    }

    /**
     * Sets topicFocused synchronously, so the topic TextWatcher sees the new state at once.
     * Gaining focus blanks the shown title, and losing focus restores the chosen topic's title. In
     * both cases the list is searched with an empty query.
     */
    private fun onTopicFocusChange(view: View?, hasFocus: Boolean) {
        viewModel.topicFocused.value = hasFocus
        if (hasFocus) {
            viewModel.topicTitle.postValue("")
            searchTopics("")
        } else {
            viewModel.topicTitle.value = viewModel.topicScore.value?.topicTitle
            searchTopics("")
        }
    }

    /**
     * Outside topic entry, this also drops the selected topic and score. While the field is
     * focused, only topicTitle is blanked.
     */
    private fun clearTopicClick(view: View) {
        if (viewModel.topicFocused.value == false) {
            viewModel.topicScore.postValue(null)
        }
        viewModel.topicTitle.postValue("")
    }

    private fun clearCommentInput(view: View) {
        hideTopicInput()
        dataBind.publishContentEdit.setText("")
    }

    private fun onDoneClick(view: View) {
        val name = "${this@PublishPanelFragment.pageName}_完成"
        Analytics.report(name, viewModel.topicScore.value?.topicId)
        submitScore()
    }

    private fun onCloseClick(view: View?) {
        closePanel()
    }

    private fun onDismissClick(view: View?) {
        panel?.dismissPanel()
    }

    /**
     * Returns false so the EditText still handles the touch. On finger lift it reports the event
     * and opens the keyboard if the field gets focus.
     */
    private fun onCommentTouch(view: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            val name = "${this@PublishPanelFragment.pageName}_写评论"
            Analytics.report(name, viewModel.topicScore.value?.topicId)
            if (dataBind.publishContentEdit.requestFocus()) {
                KeyBoardUtils.showSoftInput(dataBind.publishContentEdit)
            }
        }
        return false
    }

    /**
     * Resets the topic tracker on each length change and removes a tracked topic found in the
     * text. It then restores the selection, unless either end is 0.
     */
    private fun handleTextChange(editText: EditText, s: Editable?, byCount: Int) {
        viewModel.topicTracker?.reset()
        if (!TextUtils.isEmpty(s)) {
            val start: Int = editText.selectionStart
            val end: Int = editText.selectionEnd
            if (viewModel.topicTracker?.containsTopic(s) == true) {
                viewModel.topicTracker?.removeTopic(s)
            }
            if (start != 0 && end != 0) {
                editText.setSelection(start, end)
            }
        }
    }

    /**
     * Dismisses any current dialog first so only one loading dialog shows. The dialog cannot be
     * cancelled by back or an outside touch.
     */
    fun showPublishing() {
        dismissProgress()
        LoadingHelper.instance().setMessage(R.string.biz_publish_publishing).setCancelable(false).setCanceledOnTouchOutside(false).show(
            activity
        )
    }

    /**
     * 完成打分
     */
    private fun submitScore() {
        // When offline, it returns before submit is disabled, so the done button stays usable.
        if (!ASMPrivacyUtil.isNetworkAvailable()) {
            ToastUtils.makeToast(
                context,
                Core.context().getString(R.string.net_err),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Disabled up front. Below, only the failed score-only request re-enables it directly.
        viewModel.setSubmitEnabled(false)
        // First route: cached RankTopicCache media are published as type 3, together with the
        // topic text taken from the comment.
        if (!DataUtils.isEmpty(RankTopicCache.instance().topics())) {
            val mediaInfoBeans: ArrayList<MediaInfoBean> = ArrayList()
            mediaInfoBeans.addAll(RankTopicCache.instance().topics())
            viewModel.publish(
                3,
                PublishConstants.PUBLISH_FROM,
                "",
                TopicUtils.extractTopic(commentEdit),
                null,
                mediaInfoBeans
            )
        } else if (TextUtils.isEmpty(TopicUtils.extractTopic(commentEdit))) {
            showPublishing()
            TopicScoreApi.submitTopicScore(
                viewModel.topicScore.value?.topicId,
                viewModel.topicScore.value?.scoreValue?.toInt() ?: 0,
            ) { data ->
                dismissProgress()
                // On success, the server's average, count, text and participant total are combined
                // with the user's own score and topic, then the panel closes.
                val isScoreSuccess = ResponseUtils.isSuccess(data)
                if (isScoreSuccess) {
                    val topicId = viewModel.topicScore.value?.topicId
                    val topicTitle = viewModel.topicScore.value?.topicTitle
                    val avgScore =  data?.data?.scoreInfo?.scoreValue
                    val scoreCount = data?.data?.scoreInfo?.scoreCount
                    val scoreText = data?.data?.scoreInfo?.scoreText
                    val totalPerson = data?.data?.scoreInfo?.scorePersonNum
                    val myScoreInfo =
                        MyScoreInfo(viewModel.topicScore.value?.scoreValue?.toInt()?:0, 1)
                    val rankTopicInfo= RankTopicInfo(
                        topicId, topicTitle,
                        avgScore, scoreCount, scoreText, totalPerson, null,myScoreInfo,"",0
                    )
                    Support.d().b().b("key_topic_score_result", rankTopicInfo)
                    closePanel()
                } else {
                    // On failure, submit is re-enabled and the server message is shown, or a
                    // fallback string when there is none.
                    viewModel.setSubmitEnabled(true)
                    val errorMsg = data?.msg?.formatMessage()
                    ToastUtils.showToast(
                        context,
                        errorMsg
                            ?: Core.context().getString(R.string.topic_score_error)
                    )
                }
            }
        } else {
            // Third route: the comment text becomes an image through generateImage. The returned
            // url is wrapped as one network image MediaInfoBean and published the same way as the
            // first route.
            KeyBoardUtils.hideSoftInput(dataBind.publishContentEdit)
            PublishNavigator.generateImage(
                activity,
                dataBind.publishContentEdit.text.toString(),
                "score"
            ) { url: String? ->
                val name = "${this@PublishPanelFragment.pageName}_文生图发布"
                Analytics.report(name, viewModel.topicScore.value?.topicId)
                val mediaInfoBeans: MutableList<MediaInfoBean> = ArrayList()
                val bean = MediaInfoBean()
                bean.mediaUri = Uri.parse(url)
                bean.mediaType = "image"
                bean.coverUri = Uri.parse(url)
                bean.isNet = true
                bean.albumFile = MediaInfoBean.covertToAlbumFile(bean)
                mediaInfoBeans.add(bean)
                viewModel.publish(
                    3,
                    PublishConstants.PUBLISH_FROM,
                    "",
                    TopicUtils.extractTopic(commentEdit),
                    null, mediaInfoBeans
                )
            }
        }
    }

    private fun updateScoreView(scoreBean: PublishTopicScoreBean?) {
        if (scoreBean != null) {
            dataBind.topicTitleView.updateText(scoreBean.topicTitle ?: "", true)
            // A null or zero score hides the score layout but keeps the title. A score of 4.7
            // shows "4" with the formatter's label.
            if (scoreBean.scoreValue == null || scoreBean.scoreValue == 0f) {
                ViewUtils.setGone(dataBind.scoreLayout)
            } else {
                val scoreValue = scoreBean.scoreValue?:0f
                dataBind.scoreNumber.text = scoreValue.toInt().toString()
                dataBind.scoreLabel.text = ScoreFormatter.format(scoreValue)
                ViewUtils.show(dataBind.scoreLayout)
            }
        } else {
            // A null bean clears the rating view and both score labels.
            dataBind.ratingView.reset()
            dataBind.scoreNumber.text = ""
            dataBind.scoreLabel.text = ""
        }
        // keep done button disabled until a topic + score selected
        dataBind.doneButton.isEnabled = (scoreBean?.scoreValue ?: 0f) != 0f && !TextUtils.isEmpty(scoreBean?.topicId)
        // Hides the title view in full-screen mode or when there is no title.
        ViewUtils.setVisible(dataBind.topicTitleView, !(viewModel.fullScreen.value == true || scoreBean?.topicTitle == null))
    }
}
