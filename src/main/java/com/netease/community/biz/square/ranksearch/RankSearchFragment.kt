/*
 * Search page that lists the score objects of a rank or evaluation library matching the typed
 * keyword. Each real change of the trimmed input text is stored in searchKeyword and triggers
 * loadData, which asks RankSearchLoader for results and then updates the list, the loading
 * animation and the empty or error view. From onCreate to onDestroy the fragment listens on the
 * cache provider under "key_score_object_score_result", so score results broadcast elsewhere are
 * merged into the matching list item by onScoreResult. All options are read from Bundle keys that
 * the companion's createIntent writes, so the key strings must match on both sides.
 */
package com.netease.community.biz.square.ranksearch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.match.ValueConsumer
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.community.modules.scoreobj.bean.ScoreObjUserDetail
import com.netease.community.modules.scoreobj.create.ScoreObjCreateFragment
import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.support.Support
import app.feed.command.CounterFlags
import app.databinding.ChatListBinding3
import news.list.EdgeSpacingDecoration
import app.callback2.FragmentIntentHelper
import app.square.ranksearch.RankScoreObjectAdapter
import app.square.ranksearch.RankSearchLoader
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import topbar.SectionBuilder
import app.touch.ViewUtils

/**
 * 评分对象搜索
 */

class RankSearchFragment : BaseVDBFragment<ChatListBinding3>() {
    /**
     * Lazy, so the adapter is built on first use, when arguments can be read; the score and
     * comment switches default to 1 when absent.
     */
    private val adapter by lazy { createAdapter() }

    /**
     * Holds the last trimmed input text. afterTextChanged compares against it to skip duplicate
     * loads, and loadData uses it to decide whether an empty result shows the empty view.
     */
    private var searchKeyword: String? = null

    /**
     * Kept in a field so that onDestroy removes the same listener instance that initViews added.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    private val mRepository by lazy { RankSearchLoader() }

    /**
     * Falls back to the first enum constant when KEY_PAGE_TYPE is missing or empty. Only
     * startEvaLibSearch writes this key.
     */
    private val mPageType: PageType by lazy {
        val pageType = arguments?.getString("KEY_PAGE_TYPE")?.emptyToNull()
        if (pageType != null) PageType.valueOf(pageType) else PageType.values()[0]
    }

    override fun hasTopBar(): Boolean = true

    override fun createTopBar(): SectionBuilder? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeListener in onDestroy; while registered, broadcasts for this key reach
        // onListenerChange.
        Support.getInstance().cacheProvider.addListener("key_score_object_score_result", this)
    }

    override fun onDestroy() {
        // The field stays null if initViews never ran, so removal is skipped in that case.
        if (scrollListener != null) {
            binding.recyclerView.removeOnScrollListener(scrollListener!!)
        }
        Support.getInstance().cacheProvider.removeListener("key_score_object_score_result", this)
        super.onDestroy()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        // Other keys are left to the superclass. The code passed in becomes the option that
        // onScoreResult requires to be 0.
        if ("key_score_object_score_result" == key) {
            onScoreResult(value, code)
        }
    }

    /**
     * Each call shows loading and hides the empty view before the request. On success the adapter
     * gets the whole result list. The loader is still called when the keyword is empty or null.
     */
    private fun loadData() {
        setLoadingVisible(true)
        setEmptyVisible(false)
        mRepository.loadRankScores(
            arguments?.getString("PARAM_RANK_ID"),
            searchKeyword,
            mPageType,
            { result ->
                setLoadingVisible(false)
                // The empty view appears only for a non-empty keyword with no valid result. For
                // example, clearing the input to "" with an empty result shows a blank list
                // instead of the not-found message.
                setEmptyVisible(TextUtils.isEmpty(searchKeyword).not() && DataUtils.valid(result).not())
                adapter.setItems(result, true)
            },
            {
                // On failure the list keeps its previous items, and the error view offers a retry.
                setLoadingVisible(false)
                showErrorView()
            }
        )
    }

    /**
     * Ignores anything that is not a ScoreObjInfoBean delivered with code 0. Otherwise it merges
     * the bean into the first list item with the same scoreObjId and redraws only that position.
     */
    private fun onScoreResult(value: Any?, option: Int?) {
        if (value is ScoreObjInfoBean) {
            if (option == null || option != 0) {
                return
            }
        } else {
            return
        }
        val objList: MutableList<RankScoreObjectInfo>? = adapter.getItems() ?: return
        if (objList == null || objList.size <= 0) {
            return
        }
        val objs = objList.size
        var i = 0
        var creP = -1
        var findIndex = false
        // Linear scan. Non-matching items advance i, and the first match breaks out after its
        // update, so later duplicates stay untouched.
        while (i < objs) {
            if (value.scoreObjId != objList[i].scoreObjId) {
                i++
                continue
            }
            creP = i
            // The score value is copied only into an existing myScoreInfo; a missing one is not
            // created. A null incoming value is stored as 0f.
            if (objList[i].myScoreInfo != null) {
                objList[i].myScoreInfo?.scoreValue = value.myScoreInfo?.scoreValue ?: 0f
            }
            // Makes sure userDetail and headList exist, so the head insertion below always has a
            // list to add to.
            if (objList[i].userDetail == null) {
                objList[i].userDetail =
                    ScoreObjUserDetail(mutableListOf(), 0L)
            }
            if (objList[i].userDetail?.headList == null) {
                objList[i].userDetail?.headList =
                    mutableListOf()
            }
            // The new head goes to the front. It is the current profile head when anonymous equals
            // CounterFlags.value (not anonymous), otherwise the fixed image.
            objList[i].userDetail?.headList?.add(
                0,
                if (value.anonymous == CounterFlags.value) {
                    ProfileManager.profile.head
                } else {
                    "https://img1.cdn.example/2025/0304/a0a5f24c627345c0ba10bed83d6caa4a.png"
                }
            )
            // Keeps at most three heads, newest first. For example, [a, b, c] plus new head x
            // becomes [x, a, b, c] and then [x, a, b].
            if (objList[i].userDetail?.headList != null) {
                objList[i].userDetail?.headList = objList[i].userDetail?.headList?.filterIndexed { index, _ ->
                    index < 3
                }?.toMutableList()
            }
            val mySocreStatus: Int = objList[i].myScoreInfo?.scoreStatus ?: 0
            val newScoreStatus = value.myScoreInfo?.scoreStatus ?: 0
            // The participant count grows by one only on a move from unrated (status 0 or null) to
            // rated. For example, 5 people, old status 0 and new status 1 gives 6. A repeated
            // broadcast arrives after the status is already above 0, so it adds nothing.
            if (mySocreStatus == 0 && newScoreStatus > 0) {
                if (objList[i].userDetail != null) {
                    objList[i].userDetail?.joinPersonNum = if (objList[i].userDetail?.joinPersonNum == null) {
                        1L
                    } else {
                        objList[i].userDetail?.joinPersonNum?.plus(1)
                    }
                }
            }
            // Status only moves upward. An incoming status that is lower or equal leaves the
            // status and the animation flag unchanged.
            if ((value.myScoreInfo?.scoreStatus ?: 0) > (objList[i].myScoreInfo?.scoreStatus
                    ?: 0)
            ) {
                val preStatus = objList[i].myScoreInfo?.scoreStatus
                if (objList[i].myScoreInfo != null) {
                    objList[i].myScoreInfo?.scoreStatus =
                        value.myScoreInfo?.scoreStatus ?: null
                }
                // True only for a move from exactly 0 to a positive value. A null previous status
                // (no myScoreInfo) or a move such as 1 to 2 sets the flag to false.
                objList[i].doRateDoneAnim =
                    preStatus == 0 && (value.myScoreInfo?.scoreStatus ?: 0) > 0
            }

            // Null fields in the broadcast keep the list's current values.
            if (value.scoreCount != null) {
                objList[i].scoreCount = value.scoreCount
            }
            if (value.scoreValue != null) {
                objList[i].scoreValue = value.scoreValue
            }
            if (value.scoreObjName != null) {
                objList[i].scoreObjName = value.scoreObjName
            }
            findIndex = true
            break
        }
        // creP is set only when an item matched, so the initial -1 never reaches
        // notifyItemChanged.
        if (findIndex) {
            adapter.notifyItemChanged(creP)
        }
    }

    // 空态图片固定为 150dp 的正方形
    private fun adjustEmptyImageSize() {
        // The height is set first and the width copied from it after a null check. Writing the
        // params back applies the change to the view.
        var emptyImageLayoutParams =
            binding.emptyView.getBinding()?.avatarImage?.layoutParams
        emptyImageLayoutParams?.height = DimensionUtils.dipToPx(150f).toInt()
        if (emptyImageLayoutParams != null) {
            emptyImageLayoutParams.width = emptyImageLayoutParams.height
        }
        binding.emptyView.getBinding()?.avatarImage?.layoutParams = emptyImageLayoutParams
    }

    private fun showErrorView() {
        // The retry button re-runs loadData with the current keyword and page type.
        binding.emptyView.bindData(
            build2ErrorBean(), object : ValueConsumer<EmptyAndErrorBean> {
                override fun accept(value: EmptyAndErrorBean) {
                    loadData()
                }
            }
        )
        binding.emptyView.setVisible(true)
    }

    private fun setLoadingVisible(visible: Boolean) {
        // The animation is started only when it is not already running, so repeated loadData calls
        // while a request is pending do not restart it.
        if (visible) {
            binding.loadingView.visibility = View.VISIBLE
            if (binding.loadingView.isAnimating()) {
                return
            }
            binding.loadingView.playAnimation()
        } else {
            binding.loadingView.apply {
                // When hiding, a running animation is cancelled and its progress set to 0.3 before
                // the view is removed from layout.
                if (isAnimating()) {
                    cancelAnimation()
                    setProgress(0.3F)
                }
                visibility = View.GONE
            }
        }
    }

    private fun setEmptyVisible(visible: Boolean) {
        if (visible) {
            binding.emptyView.bindData(
                build2EraseBean(), object : ValueConsumer<EmptyAndErrorBean> {
                    override fun accept(value: EmptyAndErrorBean) {
                        // The empty-state button opens the create page for the same rank. The
                        // need-icon flag is true when the stored int is 1, which createIntent
                        // writes by default. The resource style is null only if that key was never
                        // written.
                        ScoreObjCreateFragment.launch(
                            context,
                            arguments?.getString("PARAM_RANK_ID"),
                            (arguments?.getInt("PARAM_SCOREOBJ_NEED_ICON") ?: 1) == 1,
                            arguments?.getInt("PARAM_RESOURCE_STYLE", 0),
                        )
                    }
                }
            )
            binding.emptyView.setVisible(true)
        } else {
            binding.emptyView.setVisible(false)
        }
    }

    private fun build2EraseBean(): EmptyAndErrorBean {
        // The button text stays empty unless PARAM_SCOREOBJ_SWITCH was passed as true.
        val entryText = if (arguments?.getBoolean("PARAM_SCOREOBJ_SWITCH") == true) {
            "添加评分对象"
        } else {
            ""
        }
        val buildND = EmptyAndErrorBean().apply {
            imageIcon = DrawableIds.news_base_empty_img
            textColor = ColorRes2.bee_Black99
            text = "抱歉！没有搜到相关内容"
            buttonText = entryText
            type = EmptyAndErrorBean.typeEmpty
        }
        return buildND
    }

    private fun build2ErrorBean(): EmptyAndErrorBean {
        // Error texts come from string resources through the application context, unlike the
        // literal texts of the empty bean.
        val buildND = EmptyAndErrorBean().apply {
            imageIcon = DrawableIds.news_base_empty_error_net_img
            textColor = ColorRes2.bee_Black99
            text = Core.context().getString(ResourceIds.news_base_empty_error_net_title2)
            buttonText = Core.context().getString(ResourceIds.news_base_empty_error_net_btn_text)
            type = EmptyAndErrorBean.typeError
        }
        return buildND
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews attaches the adapter and listeners before the empty image is sized and the
        // other handlers are set.
        initViews()
        adjustEmptyImageSize()
        binding.closeIcon.setOnClickListener { it ->
            KeyBoardUtils.hideSoftInput(binding.inputView)
            finishActivity()
        }
        // Focus is requested after a 200 ms delay, and the keyboard is shown only if focus was
        // actually taken.
        binding.inputView.postDelayed({
            if (binding.inputView.requestFocus()) {
                KeyBoardUtils.showSoftInput(binding.inputView)
            }
        }, 200)
        binding.recyclerView.addItemDecoration(EdgeSpacingDecoration(0, 6))
        // Both touch listeners return false, so hiding the keyboard does not consume the event,
        // and scrolling and clicks still proceed.
        binding.recyclerView.setOnTouchListener { _, _ ->
            KeyBoardUtils.hideSoftInput(binding.recyclerView)
            return@setOnTouchListener false
        }
        binding.root.setOnTouchListener { _, _ ->
            KeyBoardUtils.hideSoftInput(binding.recyclerView)
            return@setOnTouchListener false
        }
    }

    private fun initViews() {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.inputView.hint = "搜索想了解的内容"
        binding.inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (binding.inputView.lineCount > 1) {
                    binding.inputView.apply {
                        text.delete(selectionEnd - 1, selectionStart)
                    }
                }
                // Text that differs only by surrounding whitespace trims to the same keyword and
                // is skipped. For example, going from "abc" to "abc " does not reload.
                val text = s.toString().trim()
                if (TextUtils.equals(searchKeyword, text)) {
                    return
                }
                searchKeyword = text
                // The header image is shown only while a keyword is present. Its click sets the
                // text to "", which runs this watcher again and reloads with an empty keyword.
                if (TextUtils.isEmpty(searchKeyword).not()) {
                    ViewUtils.show(binding.headerImage)
                } else {
                    ViewUtils.setGone(binding.headerImage)
                }
                loadData()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.headerImage.setOnClickListener { it ->
            binding.inputView.setText("")
        }

        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any drag or settle, meaning every state other than idle, hides the keyboard.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    KeyBoardUtils.hideSoftInput(binding.inputView)
                }
            }
        }
        binding.recyclerView.addOnScrollListener(scrollListener!!)
    }

    private fun createAdapter(): RankScoreObjectAdapter {
        // The adapter receives the fragment's tracker and the fragment itself, along with the two
        // switches read from the arguments.
        return RankScoreObjectAdapter(
            tracker,
            this,
            arguments?.getInt("PARAM_SCORE_SWITCH", 1),
            arguments?.getInt("PARAM_COMMENT_SWITCH", 1)
        )
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.rank_search_layout
    }

    /**
     * The keyboard is hidden here only when the activity is finishing, not on an ordinary pause.
     */
    override fun onPause() {
        if (activity?.isFinishing == true) {
            KeyBoardUtils.hideSoftInput(binding.inputView)
        }
        super.onPause()
    }

    companion object {
        /**
         * Null options are replaced by the same defaults the fragment uses when reading them.
         * PARAM_RESOURCE_STYLE is written only when non-null. extraBundleParam runs last, so it
         * can add keys or overwrite earlier ones. The result of FragmentIntentHelper is
         * force-unwrapped, so a null intent throws.
         */
        fun createIntent(
            context: Context,
            rankId: String?,
            scoreobjSwitch: Boolean? = false,
            scoreobjNeedIcon: Int? = 1,
            scoreSwitch: Int? = 1,
            commentSwitch: Int? = 1,
            resourceStyle: Int? = 0,
            extraBundleParam: ((Bundle) -> Unit)? = null
        ): Intent {
            val intent = FragmentIntentHelper.createIntent(
                context,
                RankSearchFragment::class.java.name,
                RankSearchFragment::class.java.name,
                Bundle().apply {
                    putString("PARAM_RANK_ID", rankId)
                    putBoolean("PARAM_SCOREOBJ_SWITCH", scoreobjSwitch ?: false)
                    putInt("PARAM_SCOREOBJ_NEED_ICON", scoreobjNeedIcon ?: 1)
                    putInt("PARAM_SCORE_SWITCH", scoreSwitch ?: 1)
                    putInt("PARAM_COMMENT_SWITCH", commentSwitch ?: 1)
                    if (resourceStyle != null) {
                        putInt("PARAM_RESOURCE_STYLE", resourceStyle)
                    }
                    extraBundleParam?.invoke(this)
                }
            )
            return intent!!
        }

        fun start(
            context: Context?,
            rankId: String?,
            scoreobjSwitch: Boolean?,
            scoreobjNeedIcon: Int?,
            scoreSwitch: Int?,
            commentSwitch: Int?,
            resourceStyle: Int?
        ) {
            // With a null context nothing is launched.
            if (context != null) {
                createIntent(
                    context,
                    rankId,
                    scoreobjSwitch,
                    scoreobjNeedIcon,
                    scoreSwitch,
                    commentSwitch,
                    resourceStyle
                ).startActivitySafely(context)
            }
        }

        /**
         * The evaluation library id travels under PARAM_RANK_ID, so the loader and the create page
         * receive it as the rank id. The page type is set to EvaLibSearch, and the options not
         * passed here take createIntent's defaults.
         */
        fun startEvaLibSearch(context: Context?, evaLibId: String?, resourceStyle: Int?) {
            if (context != null) {
                createIntent(context, evaLibId, extraBundleParam = { bundle ->
                    bundle.putString("KEY_PAGE_TYPE", PageType.EvaLibSearch.name)
                    if (resourceStyle != null) {
                        bundle.putInt("PARAM_RESOURCE_STYLE", resourceStyle)
                    }
                }).startActivitySafely(context)
            }
        }
    }
}
