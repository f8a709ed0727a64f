/*
 * Holds the screen state for a profile recommendation feed. Callers push raw flags and list data
 * through setters, and two MediatorLiveData objects recompute the values the UI observes whenever
 * one of their inputs changes. The just-seen tip state combines five inputs, and the collections
 * output combines the list data with the has-data flag. Load requests go out as LoadNet commands
 * through an ActionDispatcher supplied by the caller. The companion functions need no instance:
 * they edit counters in ProfileManager and broadcast a refresh key through the cache provider.
 */
package com.netease.community.biz.pc.feed.rec

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.feed.command.LoadNetCommands
import app.viper.ActionDispatcher
import com.netease.cm.core.log.NTLog
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.support.Support
import viewmodel.BaseViewModel

class ProfileRecViewModel : BaseViewModel() {
    companion object {
        /**
         * Change key that notifyRefresh broadcasts; any receiver must use this exact string.
         */
        const val KEY_REC_REFRESH = "key_profile_rec_refresh"

        // Asks the profile recommendation list to reload (RecListDataUseCase listens for the key).
        @JvmStatic
        fun notifyRefresh() {
            Support.getInstance().cacheProvider.notifyChange(KEY_REC_REFRESH, null as Any?)
        }

        // 删除隐私种草后，隐私种草数 -1，最少为 0
        fun decrementPrivacyRecCount() {
            // Reads the current profile twice, then stores a copy with only privacyRecCount
            // changed. A null count is treated as 0, so 0 or null becomes -1 and is clamped back
            // to 0.
            val store = ProfileManager
            val privacyRecCount = (store.getData().privacyRecCount ?: 0L) - 1L
            store.update(store.getData().copy(privacyRecCount = privacyRecCount.coerceAtLeast(0L)))
        }

        // 收藏数 +1
        fun incrementCollectionCount() {
            val store = ProfileManager
            // A null collectionCount counts as 0, so the first increment stores 1; there is no
            // upper bound.
            val collectionCount = (store.getData().collectionCount ?: 0) + 1
            store.update(store.getData().copy(collectionCount = collectionCount))
        }

        // 隐私种草数 +1
        fun incrementPrivacyRecCount() {
            val store = ProfileManager
            // Unlike the decrement there is no clamp here; a null count becomes 1.
            val privacyRecCount = (store.getData().privacyRecCount ?: 0L) + 1L
            store.update(store.getData().copy(privacyRecCount = privacyRecCount))
        }
    }

    /**
     * 从高亮类型种草跳转过来的时候使用，发在首位/指定位置种草id
     */
    private var recId: String? = null

    private val collectionsData = MutableLiveData<ProfileRecCollectionsData?>()
    private val hasData = MutableLiveData(false)
    val hasDataLiveData: LiveData<Boolean> = hasData

    private val justSeenTipState = MutableLiveData(JustSeenTipState.GONE)
    private val canShowJustSeenTip = MutableLiveData<Boolean>() // 该内容是否可以显示最新浏览按钮
    private val recFeedStateOk = MutableLiveData<Boolean>() // 种草数据状态是否ok，包括加载错误、加载中、没有数据等状态
    private val recFeedStateOkLiveData: LiveData<Boolean> = recFeedStateOk
    private val targetRecConsumed = MutableLiveData(false)

    // 从高亮类型种草跳转过来的时候使用，发在首位/指定位置种草已经被处理过，如果在首位/指定位置追加了最新浏览tip则不能再展示最新浏览按钮
    val targetRecConsumedLiveData: LiveData<Boolean> = targetRecConsumed
    private val justSeenTipClicked = MutableLiveData(false)

    /** 最新浏览Tip的显示状态 */
    private val justSeenTipStateMediator = MediatorLiveData<JustSeenTipState>()

    /** 列表数据，遇到首屏没有数据的情况下，置空列表 */
    private val collectionsMediator = MediatorLiveData<ProfileRecCollectionsData?>()

    init {
        // Every source runs the same full recompute, so each emission reflects the latest values
        // of all five inputs, not just the one that changed. MediatorLiveData only listens to its
        // sources while it has an active observer.
        justSeenTipStateMediator.addSource(justSeenTipState){
            justSeenTipStateMediator.value = resolveJustSeenTipState()
        }
        justSeenTipStateMediator.addSource(canShowJustSeenTip){
            justSeenTipStateMediator.value = resolveJustSeenTipState()
        }
        justSeenTipStateMediator.addSource(recFeedStateOkLiveData){
            justSeenTipStateMediator.value = resolveJustSeenTipState()
        }
        justSeenTipStateMediator.addSource(justSeenTipClicked){
            justSeenTipStateMediator.value = resolveJustSeenTipState()
        }
        justSeenTipStateMediator.addSource(targetRecConsumedLiveData){
            justSeenTipStateMediator.value = resolveJustSeenTipState()
        }

        // Same pattern with two inputs: a change to either the list data or the has-data flag
        // re-runs resolveCollectionsData.
        collectionsMediator.addSource(collectionsData){
            collectionsMediator.value = resolveCollectionsData()
        }
        collectionsMediator.addSource(hasDataLiveData){
            collectionsMediator.value = resolveCollectionsData()
        }
    }

    private fun resolveCollectionsData(): ProfileRecCollectionsData? {
        return if (hasData.value != true){
            collectionsData.value
        } else {
            null
        }
    }

    private fun resolveJustSeenTipState(): JustSeenTipState {
        NTLog.d("ProfileRecVM", "getAdjustedJustSeenTipState _isPageCanShowJustSeenTip:${canShowJustSeenTip.value};" +
                "_justSeenTipState:${justSeenTipState.value};" +
                "_isTargetRecConsumed:${targetRecConsumed.value};" +
                "_isJustSeenTipClicked:${justSeenTipClicked.value};" +
                "_isRecFeedStateOk:${recFeedStateOk.value}")
        // Any blocker wins. canShow and recFeedStateOk must be exactly true, so null counts as no,
        // while consumed and clicked block only when exactly true. Example: canShow=true,
        // feedOk=true, consumed=null, clicked=false and tipState=X yields X; setting clicked to
        // true then yields GONE.
        return if (canShowJustSeenTip.value != true || targetRecConsumed.value == true || justSeenTipClicked.value == true || recFeedStateOk.value != true) {
            JustSeenTipState.GONE
        } else {
            justSeenTipState.value?: JustSeenTipState.GONE
        }
    }

    fun getTargetRecId(): String?{
        return recId
    }

    fun setTargetRecId(id: String){
        recId = id
    }

    /**
     * These setters write LiveData.value, which must happen on the main thread; each write re-runs
     * the matching resolver while its mediator is observed.
     */
    fun setJustSeenTipClicked(clicked: Boolean){
        justSeenTipClicked.value = clicked
    }
    fun setJustSeenTipState(state: JustSeenTipState){
        justSeenTipState.value = state
    }

    fun setCanShowJustSeenTip(canShow: Boolean){
        canShowJustSeenTip.value = canShow
    }

    fun setRecFeedStateOk(stateOk: Boolean){
        recFeedStateOk.value = stateOk
    }

    fun setTargetRecConsumed(consumed: Boolean){
        targetRecConsumed.value = consumed
    }

    fun maybeLoadPrevious(dispatcher: ActionDispatcher?, firstVisiblePos: Int){
        //加载向上滚加载更多的表现
        if (firstVisiblePos <= 15 &&
            (hasData.value == true) &&
            dispatcher != null) {
            dispatcher.dispatchWithParam(
                LoadNetCommands.LoadNet,
                FeedLoadNetUseCase.RequestValues.loadPrevious()
            )
        }
    }

    fun loadJustSeenData(dispatcher: ActionDispatcher?, justSeenId: String){
        // A null dispatcher silently drops the request; otherwise a LoadNet command is sent with
        // request values built from justSeenId.
        dispatcher?.dispatchWithParam(
            LoadNetCommands.LoadNet,
            FeedLoadNetUseCase.RequestValues.loadDataWithId(justSeenId)
        )
    }

    /**
     * Feeds collectionsMediator; observers receive whatever resolveCollectionsData derives, not
     * this value directly.
     */
    fun setCollectionsData(data: ProfileRecCollectionsData?){
        collectionsData.value = data
    }

    fun setHasData(hasData: Boolean){
        this.hasData.value = hasData
    }

    /**
     * Returns the mutable mediator itself, so callers can also set values on it or add sources to
     * it.
     */
    fun getCollectionsMediatorLiveData(): MediatorLiveData<ProfileRecCollectionsData?> {
        return collectionsMediator
    }

    fun getJustSeenTipStateMediatorLiveData(): MediatorLiveData<JustSeenTipState> {
        return justSeenTipStateMediator
    }
}
