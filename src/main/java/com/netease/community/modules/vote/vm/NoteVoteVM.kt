/*
 * Keeps the state of a note's vote and submits the user's choice. setVoteInfo supplies the data
 * and preselects any options already voted for. toggleItem either submits a single choice at once
 * or toggles an option in the multi-select set, and submitVote sends that set. doSubmit drops new
 * submissions while one is LOADING and runs the repository call inside launchIo. It then posts the
 * refreshed data, the state and a one-shot finish event, or on failure shows a toast and resets
 * the state to IDLE.
 */
package com.netease.community.modules.vote.vm

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.vote.bean.VoteInfo
import com.netease.newsreader.common.base.view.ToastUtils
import java.util.concurrent.atomic.AtomicBoolean
import vote.VoteRepository
import viewmodel.BaseViewModel

/**
 * 笔记投票的 ViewModel。
 *
 * [setVoteInfo] 在为 [voteInfoLiveData] 赋值的同时，
 * 让 [selectedItemIdsLiveData] 预选中 `votedItemIds`
 */
class NoteVoteVM : BaseViewModel() {

    /**
     * Set to true only by setVoteInfo and never reset here.
     */
    var initialized = false

    /** True once setVoteInfo has given this view model its data. */
    fun isInitialized() = initialized

    val voteInfoLiveData = MutableLiveData<VoteInfo>()

    /**
     * 是否展开投票头部
     */
    val expandedLiveData = MutableLiveData(false)

    /**
     * 多选选中的选项 ID 集合。
     */
    val selectedItemIdsLiveData = MutableLiveData<Set<String>>(emptySet())

    /**
     * 提交状态：IDLE=空闲，LOADING=进行中，SUCCESS=成功，ERROR=失败
     */
    val submitStateLiveData = MutableLiveData(SubmitState.IDLE)

    /** 投票提交成功后发出的一次性事件 */
    val finishEvent = SingleEventLiveData<Unit>()

    /**
     * 单选被点击的选项 ID，提交结束后清空。
     */
    val clickedItemIdLiveData = MutableLiveData<String?>()

    private val repository = VoteRepository()

    /**
     * 设置投票数据。
     * 同步预选中服务端已投的选项：用户已投过时 selectedItemIds 初始化为 votedItemIds，否则为空集合
     */
    fun setVoteInfo(info: VoteInfo) {
        voteInfoLiveData.value = info
        initialized = true

        // takeIf treats an empty list like null, so both give an empty selection; votedItemIds
        // ["a","b"] gives {"a","b"}.
        val existingVotedIds = info.userVoteStatus?.votedItemIds?.takeIf { it.isNotEmpty() }
        selectedItemIdsLiveData.value =
            existingVotedIds?.toSet() ?: emptySet()
    }

    /** 折叠/展开投票列表 */
    fun toggleExpanded() {
        // A null value counts as collapsed, so the first toggle gives true.
        expandedLiveData.value = !(expandedLiveData.value ?: false)
    }

    /** 用户点击某个选项（多选切换选中；单选直接提交） */
    fun toggleItem(itemId: String, isSingle: Boolean) {
        val info = voteInfoLiveData.value ?: return
        // 已投过：禁止再点击
        if (info.userVoteStatus?.votedItemIds?.isNotEmpty() == true) return
        if (isSingle) {
            // 单选：记录点击的选项后直接提交
            clickedItemIdLiveData.value = itemId
            doSubmit(info.voteId.orEmpty(), listOf(itemId))
        } else {
            // Works on a copy so the LiveData receives a new set: with {"a"}, tapping "a" gives {}
            // and tapping "b" gives {"a","b"}.
            val current = selectedItemIdsLiveData.value?.toMutableSet() ?: mutableSetOf()
            if (current.contains(itemId)) {
                current.remove(itemId)
            } else {
                current.add(itemId)
            }
            selectedItemIdsLiveData.value = current
        }
    }

    /** 提交多选选中的选项 */
    fun submitVote() {
        val info = voteInfoLiveData.value ?: return
        val selected = selectedItemIdsLiveData.value ?: return
        // An empty selection submits nothing.
        if (selected.isEmpty()) return
        doSubmit(info.voteId.orEmpty(), selected.toList())
    }

    /**
     * 实际提交逻辑
     */
    private fun doSubmit(voteId: String, itemIds: List<String>) {
        // LOADING is set on the caller's thread before launching, so repeated taps are ignored
        // until the result arrives.
        if (submitStateLiveData.value == SubmitState.LOADING) return
        submitStateLiveData.value = SubmitState.LOADING

        launchIo {
            val result = repository.submitVote(voteId, itemIds)
            // The clicked id is cleared whether the submit succeeds or fails.
            clickedItemIdLiveData.postValue(null)
            if (result.isSuccess) {
                NTLog.d(tag, "submitVote success: voteId=$voteId, itemIds=$itemIds")
                // 刷新投票数据
                voteInfoLiveData.postValue(result.voteInfo)
                submitStateLiveData.postValue(SubmitState.SUCCESS)
                // 发出一次性完成事件
                finishEvent.postValue(Unit)
            } else {
                NTLog.w(tag, "submitVote failed: voteId=$voteId, itemIds=$itemIds, msg=${result.errorMsg}")
                ToastUtils.showToast(Core.context(), result.errorMsg ?: "投票失败")
                // setValue must run on the main thread. Setting ERROR and then IDLE lets active
                // observers see ERROR, and afterwards the LOADING guard accepts a new submission.
                Handler(Looper.getMainLooper()).post {
                    submitStateLiveData.value = SubmitState.ERROR
                    submitStateLiveData.value = SubmitState.IDLE
                }
            }
        }
    }

    enum class SubmitState { IDLE, LOADING, SUCCESS, ERROR }

    /**
     * 一次性消费的 LiveData：通过 AtomicBoolean 在发现 pending 时立即清零，确保每次赋值只派发一次。
     */
    class SingleEventLiveData<T> : MutableLiveData<T>() {

        /**
         * One flag is shared by all observers, so only the first observer that runs after an
         * assignment receives it.
         */
        private val pending = AtomicBoolean(false)

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            // 在收到事件时通过 pending compareAndSet 保证只触达一次 onChanged
            val function: (T) -> Unit = { value -> dispatchIfPending(observer, value) }
            // The caller's observer is wrapped, so it is called only when an assignment is still
            // pending.
            super.observe(owner, function)
        }

        private fun dispatchIfPending(observer: Observer<in T>, value: T) {
            // compareAndSet(true, false) 原子地"取走"事件，后续赋值被标记为新事件
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }

        override fun setValue(value: T?) {
            // Marks the value as a new event before it is dispatched.
            pending.set(true)
            super.setValue(value)
        }

        override fun postValue(value: T?) {
            // Set before posting, so the main-thread dispatch finds the event pending.
            pending.set(true)
            super.postValue(value)
        }
    }
}
