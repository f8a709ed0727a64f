/*
 * Keeps an ordered queue of home entry pages, smallest type first, where index 0 is the page the
 * view shows and a type 6 page is kept at the tail as a fallback. Profile changes, observed once
 * startObserving has run, add, refresh or clear the type 6 page depending on the home switch.
 * enqueue and removeType1 change the queue asynchronously on the main dispatcher under the mutex,
 * then notify the view through switchListener or removeListener. The view then pulls pages through
 * the two poll methods, which drop the shown head before returning the next one. destroy empties
 * the queue and unregisters the switch and remove listeners, so the view must set them again
 * afterwards.
 */
package com.netease.community.biz.claw

import androidx.lifecycle.Observer
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object ClawHomeEntryManager {
    fun markFigureHighlight() {
        NTLog.i("ClawHomeEntryManager", "markFigureHighlight")
        // Only forwards the event to the view; the queue is not touched, and nothing happens when
        // no listener is set.
        highlightListener?.invoke()
    }

    // 队列状态监听器
    private var queueStateListener: ((Boolean) -> Unit)? = null

    // 切换监听器
    private var switchListener: ((Boolean) -> Unit)? = null

    // 移除监听器（监听type1移除事件）
    private var removeListener: ((Boolean) -> Unit)? = null

    // 高亮监听器
    private var highlightListener: (() -> Unit)? = null

    // 队首是否已展示
    private var headShown: Boolean = false

    // 互斥锁，保证队列操作原子性
    private val mutex = Mutex()

    // 消息队列
    private val queue = mutableListOf<ClawHomeEntryItem>()

    // ProfileData 变更观察者
    private val profileObserver = Observer<ProfileData> { handleProfileData(it) }

    /** 按 type 有序插入分页（跳过队首），并确保队尾有 type6 */
    private fun insertSorted(item: ClawHomeEntryItem) {
        // A new first item has not been shown yet, so the scan may start at index 0 and the next
        // poll returns it without removing anything.
        if (queue.isEmpty()) {
            headShown = false
        }
        // The scan starts at index 1 while the head is shown, so it is never displaced. The new
        // item goes before the first later item with a larger type. For example, types [3,1,5,6]
        // plus 2 give [3,1,2,5,6].
        val index = ((if (headShown) 1 else 0) until queue.size).firstOrNull { queue[it].type > item.type }
        if (index != null) {
            queue.add(index, item)
        } else {
            queue.add(item)
        }
        
        // 确保队列尾部有 type=6 兜底
        if (queue.last().type != 6) {
            // A type 6 head that is still showing stays at index 0 when a smaller type lands
            // behind it, so it is copied to the tail. For example, [6] with 2 added while shown
            // becomes [6,2,6].
            if (queue[0].type == 6) {
                queue.add(queue[0].copy())
            } else {
                // 补查询 type=6
                val type6 = ClawHomeEntryItem.fromRelationClawInfo(ProfileManager.getData().relationClawInfo)
                if (type6 != null) {
                    queue.add(type6)
                }
            }
            NTLog.i("ClawHomeEntryManager", "补 type6 到队尾")
        }
    }

    /** 检查队列是否为空并通知状态变化 */
    private fun reportQueueState() {
        // Reports true when at least one page is queued.
        queueStateListener?.invoke(queue.isNotEmpty())
    }

    /** 处理 ProfileData 变更 */
    private fun handleProfileData(newData: ProfileData) {
        val relationClawInfo = newData.relationClawInfo
        if (relationClawInfo?.isHomeSwitchOn() == true && queue.isNotEmpty()) {
            // 开关打开 + 队列非空 + figureId变化 -> 清空队列，补type6
            val type6Item = queue.firstOrNull { it.type == 6 }
            if (newData.relationClawInfo?.figure?.figureId != null && newData.relationClawInfo?.figure?.figureId != type6Item?.figureId) {
                NTLog.i("ClawHomeEntryManager", "onProfileDataChanged: figureId changed, clear queue，then insert type6")
                // destroy also drops the switch and remove listeners, and enqueue inserts later on
                // the main dispatcher, so the new type 6 is not yet queued when this returns.
                destroy()
                val newItem = ClawHomeEntryItem.fromRelationClawInfo(newData.relationClawInfo)
                if (newItem != null) {
                    enqueue(newItem)
                }
                return
            }

            // 开关打开 + 队列非空 + figureHead变化 -> 更新type6
            if (newData.relationClawInfo?.figure?.figureHead != null && newData.relationClawInfo?.figure?.figureHead != type6Item?.figureHead) {
                NTLog.i("ClawHomeEntryManager", "onProfileDataChanged: figureHead changed，update type6")
                // This updates every type 6 item, in place.
                queue.filter { it.type == 6 }.forEach { it.figureHead = newData.relationClawInfo?.figure?.figureHead }
                return
            }

        } else if (relationClawInfo?.isHomeSwitchOn() == true && queue.isEmpty()) {
            // 开关打开 + 队列为空 -> 插入type6
            NTLog.i("ClawHomeEntryManager", "onProfileDataChanged: insert type6")
            val item = ClawHomeEntryItem.fromRelationClawInfo(newData.relationClawInfo)
            if (item != null) {
                enqueue(item)
            }
        } else if (queue.isNotEmpty()) {
            // 开关关闭时，清空队列
            NTLog.i("ClawHomeEntryManager", "onProfileDataChanged: clear queue")
            destroy()
        }
    }

    /** 出队并切换到下一个，调用时可根据 skipType6 过滤 type6 分页 */
    private fun pollNext2(skipType6: Boolean): ClawHomeEntryItem? {
        // For [1,3,6], the first poll returns 1 and keeps it. The second removes 1 and returns 3,
        // and the third removes 3 and returns 6.
        if (queue.isEmpty()) {
            NTLog.i("ClawHomeEntryManager", "pollNext: queue empty")
            return null
        }
        // 首次展示时不删除，非首次展示时删除当前显示的部分
        if (headShown) {
            queue.removeAt(0)
        }
        headShown = true
        // headShown stays true here; insertSorted resets it when the next item arrives in the
        // empty queue.
        if (queue.isEmpty()) {
            NTLog.i("ClawHomeEntryManager", "pollNext: no more items")
            return null
        }
        // skipType6 时，不展示type6分页
        if (skipType6 && queue[0].type == 6) {
            NTLog.i("ClawHomeEntryManager", "pollNext: skipType6 but only type6 left")
            // The type 6 page stays at the head as not shown, so a later full-duration poll
            // returns it without removing it.
            headShown = false
            return null
        }
        NTLog.i("ClawHomeEntryManager", "pollNext(skipType6=$skipType6): -> type=${queue[0].type}")
        return queue[0]
    }

    /** 清空队列并移除切换、移除监听 */
    fun destroy() {
        // The queue-state and highlight listeners are kept; only the switch and remove listeners
        // are cleared below.
        queue.clear()
        headShown = false
        switchListener = null
        removeListener = null
        reportQueueState()
        NTLog.i("ClawHomeEntryManager", "destroy done")
    }

    /** 入队，type 相同则替换，插入后主动拉取由 View 层决定 */
    fun enqueue(item: ClawHomeEntryItem?) {
        if (item == null) {
            NTLog.i("ClawHomeEntryManager", "enqueue: item null")
            return
        }

        // The insert happens later on the main thread, so hasItems right after this call may still
        // be false.
        App.getInstance().applicationScope.launch(Dispatchers.Main) {
            mutex.withLock {
                NTLog.i("ClawHomeEntryManager", "enqueue: type=${item.type}")
                // The shown head is about to be replaced by the same type, so its replacement must
                // not be treated as already shown and removed on the next poll.
                if (queue.firstOrNull()?.type == item.type) headShown = false
                queue.removeAll { it.type == item.type }
                val wasEmpty = queue.isEmpty()
                // Computed after the same-type removal and before insertion. With head 3 shown and
                // [3,6] queued, adding 1 gives [3,1,6], and the view's poll then removes 3 and
                // returns 1.
                val needShow = !wasEmpty && item.type < queue[0].type
                insertSorted(item)
                NTLog.i("ClawHomeEntryManager", "入队后 queue=${queue.map { it.type }}")

                // 如果队列为空或有优先级更高的分页插入，则通知 View 层主动拉取
                if (wasEmpty || needShow) {
                    // false is passed here, while removeType1 passes true when the type 1 page at
                    // the head goes away.
                    switchListener?.invoke(false)
                    NTLog.i("ClawHomeEntryManager", "enqueue: 有更高优先级消息插入队列，通知 View 来拉取")
                }
                reportQueueState()
            }
        }
    }
    
    /** 获取切换监听器 */
    fun getSwitchListener(): ((Boolean) -> Unit)? {
        return switchListener
    }
    
    /** 获取移除监听器（监听type1移除事件） */
    fun getRemoveListener(): ((Boolean) -> Unit)? {
        return removeListener
    }

    /** 是否有分页 */
    fun hasItems(): Boolean = queue.isNotEmpty()

    /** 弹窗完整展示后轮询下一个分页 */
    suspend fun pollAfterFullDuration(): ClawHomeEntryItem? = mutex.withLock {
        // May return a type 6 page.
        pollNext2(false)
    }

    /** 弹窗最小展示时长后轮询下一个分页，队首为 type6 时不切换 */
    suspend fun pollAfterMinDuration(): ClawHomeEntryItem? = mutex.withLock {
        // Returns null instead of switching to a type 6 head.
        pollNext2(true)
    }

    /** 移除type1分页 
     * - type1正在展示：通知切换到下一个分页
     * - type1未展示：只移除，不触发切换，由调用方决定是否手动轮询下一个分页
     */
    fun removeType1() {
        App.getInstance().applicationScope.launch(Dispatchers.Main) {
            mutex.withLock {
                val type1Index = queue.indexOfFirst { it.type == 1 }
                when {
                    // The head is not removed here; it leaves the queue only when the view's next
                    // poll drops it.
                    type1Index == 0 -> {
                        // type1 正在展示，通知切换
                        NTLog.i("ClawHomeEntryManager", "removeType1: type1 is showing, force switch")
                        switchListener?.invoke(true)
                    }
                    type1Index > 0 -> {
                        // type1 未展示，只移除不触发切换
                        NTLog.i("ClawHomeEntryManager", "removeType1: type1 not showing, remove only")
                        queue.removeAt(type1Index)
                        // True when a page behind the head now outranks it. For example, [3,1,2,6]
                        // with 1 removed gives [3,2,6], and 2 < 3 gives true.
                        val hasHigherAfterHead = queue.size > 1 && queue.subList(1, queue.size).any { it.type < queue[0].type }
                        NTLog.i("ClawHomeEntryManager", "removeType1: hasHigherAfterHead=$hasHigherAfterHead, queue=${queue.map { it.type }}")
                        removeListener?.invoke(hasHigherAfterHead)
                    }
                    else -> {
                        // type1 不存在
                        NTLog.i("ClawHomeEntryManager", "removeType1: type1 not found")
                    }
                }
            }
        }
    }

    /** 设置切换监听器 */
    fun setSwitchListener(listener: ((Boolean) -> Unit)?) {
        switchListener = listener
    }

    /** 设置高亮监听器 */
    fun setHighlightListener(highlight: (() -> Unit)?) {
        highlightListener = highlight
    }

    /** 设置队列状态监听器 */
    fun setQueueStateListener(listener: ((Boolean) -> Unit)?) {
        queueStateListener = listener
    }

    /** 设置移除监听器 */
    fun setRemoveListener(listener: ((Boolean) -> Unit)?) {
        removeListener = listener
    }

    /** Re-applies the current profile to the entry queue, e.g. after a chat with the user's own claw. */
    fun refreshClawEntry() {
        // Runs synchronously on the calling thread and applies the same rules as a LiveData
        // change.
        handleProfileData(ProfileManager.getData())
    }

    /** 开始监听 ProfileData 变更 */
    fun startObserving() {
        headShown = false
        // observeForever must be called on the main thread. If the LiveData already holds a
        // profile, it is delivered at once, so the queue is built immediately.
        ProfileManager.getLiveData().observeForever(profileObserver)
    }
}
