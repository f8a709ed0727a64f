/*
 * Keeps an in-memory list of publish tasks, runs the queued ones one after another on an IO
 * coroutine through a RecordPublisher, and publishes a copy of the list through tasksFlow after
 * each change. addTask and retryTask put tasks in the list and call startNextTask, which picks the
 * first QUEUED task when no task is current. executeTask marks that task as publishing, throttles
 * progress updates onto Main, and hands the result to onTaskFinished on Main. onTaskFinished
 * records success or failure, notifies listeners and starts the next task. The tasks list,
 * currentTaskId and currentJob are shared state guarded by @Synchronized on this object, and a
 * logout empties the queue.
 */
package com.netease.community.modules.record.publish

import android.os.SystemClock
import androidx.lifecycle.Observer
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.biz.account.AccountManager
import com.netease.community.modules.record.data.AIRecordRepository
import com.netease.community.modules.record.list.RecordItem
import com.netease.community.modules.record.publish.data.PublishState
import com.netease.community.modules.record.publish.executor.RecordPublishExecutor
import com.netease.community.modules.record.publish.executor.RecordPublisher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import recordpublish.PublishTask

/**
 * 发布队列管理器
 *
 * 功能：
 * 1. 管理发布任务队列，支持串行执行
 * 2. 队列容量上限控制（最多 5 个未完成任务）
 * 3. 任务状态流转（queued -> publishing -> success/failed）
 * 4. 通过 Flow 和监听器通知状态变化
 * 5. 支持添加/取消任务
 *
 * 使用示例：
 * ```kotlin
 * PublishQueueManager.addTask(publishTask)
 * PublishQueueManager.addListener(listener)
 * ```
 */
object PublishQueueManager {
    private const val TAG = "PublishQueueManager"

    /**
     * 任务监听器
     */
    interface TaskListener {
        /**
         * This is the only callback a listener must implement; publishedRecord is null whenever
         * the executor's successful Result carried no record.
         */
        fun onTaskSucceeded(task: PublishTask, publishedRecord: RecordItem?)
        fun onTaskFailed(task: PublishTask) {}
        fun onTaskCancelled(task: PublishTask) {}
    }

    /**
     * Only tasks with a photoGroup are marked; the write of status 3 for groupId runs on IO, and a
     * failure is only logged because the task is already marked as succeeded.
     */
    private fun markPhotosAsPublished(task: PublishTask) {
        if (task.photoGroup == null) {
            NTLog.d(TAG, "自己编辑入口发布，无需标记已发布: taskId=${task.taskId}")
            return
        }
        applicationScope.launch(Dispatchers.IO) {
            try {
                AIRecordRepository.getInstance().updatePhotoGroupStatus(task.groupId, 3)
                NTLog.i(TAG, "已标记照片组为已发布: groupId=${task.groupId}")
            } catch (e: Exception) {
                NTLog.e(TAG, "标记照片组为已发布失败: groupId=${task.groupId}, e=$e")
            }
        }
    }

    private fun notifyCancelled(task: PublishTask) {
        // Iterating over a toList copy lets a listener add or remove itself during the callback,
        // and the try/catch around each call stops one throwing listener from blocking the rest.
        listeners.toList().forEach { listener ->
            try {
                listener.onTaskCancelled(task)
            } catch (e: Exception) {
                NTLog.e(TAG, "任务取消回调异常: $e")
            }
        }
    }

    /**
     * The scope is looked up from App on each access, so launched jobs belong to the application
     * and not to any caller.
     */
    private val applicationScope: CoroutineScope
        get() = App.getInstance().applicationScope



    /**
     * 执行失败
     */
    private fun notifyFailed(task: PublishTask) {
        listeners.toList().forEach { listener ->
            try {
                listener.onTaskFailed(task)
            } catch (e: Exception) {
                NTLog.e(TAG, "任务失败回调异常: $e")
            }
        }
    }

    /**
     * 执行成功
     */
    private fun notifySucceeded(
        task: PublishTask,
        publishedRecord: RecordItem?
    ) {
        listeners.toList().forEach { listener ->
            try {
                listener.onTaskSucceeded(
                    task,
                    publishedRecord
                )
            } catch (e: Exception) {
                NTLog.e(TAG, "任务成功回调异常: $e")
            }
        }
    }

    // 当前执行的任务ID
    private var currentTaskId: String? = null
    // 当前执行的 Job
    private var currentJob: Job? = null
    // 任务列表
    private val tasks = mutableListOf<PublishTask>()
    // 任务状态 Flow
    private val tasksState = MutableStateFlow<List<PublishTask>>(emptyList())
    /**
     * Each refreshTasksFlow stores a fresh copy of tasks, so later changes to the list never alter
     * a value that was already emitted.
     */
    val tasksFlow: StateFlow<List<PublishTask>> = tasksState.asStateFlow()
    // 执行器
    private var executor: RecordPublisher = RecordPublishExecutor()
    // 任务监听器列表
    private val listeners = mutableListOf<TaskListener>()

    /**
     * 登录状态变化观察者
     */
    private val loginObserver = Observer<Boolean> { loggedIn ->
        onLoginChanged(loggedIn)
    }

    /**
     * 启动下一个待执行任务
     */
    @Synchronized
    private fun startNextTask() {
        // 如果已有任务在执行，不调用
        if (currentTaskId != null) {
            NTLog.d(TAG, "当前有任务执行中，跳过: currentTaskId=$currentTaskId")
            return
        }

        // Failed tasks are kept at the tail and retried tasks go in before them, so the first
        // QUEUED task in list order is the oldest one waiting.
        val nextTask = tasks.firstOrNull { it.state == PublishState.QUEUED }
        if (nextTask == null) {
            NTLog.d(TAG, "没有待执行的任务")
            return
        }

        executeTask(nextTask)
    }

    /**
     * 更新任务
     */
    @Synchronized
    private fun updateTask(taskId: String, transform: (PublishTask) -> PublishTask) {
        // If no task has this id, nothing happens; for example, a progress update that arrives
        // after cancelTask removed the task is dropped.
        val index = tasks.indexOfFirst { it.taskId == taskId }
        if (index == -1) {
            return
        }
        tasks[index] = transform(tasks[index])

        refreshTasksFlow()
    }

    private fun refreshTasksFlow() {
        tasksState.value = tasks.toList()
    }

    private fun executeTask(task: PublishTask) {
        // currentTaskId is set before the job launches, so a startNextTask call made during this
        // run sees the queue as busy; executeTask is reached only through the synchronized
        // startNextTask.
        currentTaskId = task.taskId

        NTLog.i(TAG, "开始执行任务: taskId=${task.taskId}")

        // 更新状态为发布中
        updateTask(task.taskId) { it.markPublishing() }

        currentJob = applicationScope.launch(Dispatchers.IO) {
            // lastReported holds the latest value from the executor even if it was throttled,
            // while lastSentProgress and lastSentTime track what actually reached the task list.
            var lastReported = 0
            var lastSentProgress = -1
            var lastSentTime = 0L

            // 节流：进度未变化、间隔不足 150ms 且增量小于 3 时不更新
            fun dispatchProgress(progress: Int, forceSend: Boolean) {
                // Example: 40 was sent at t=1000. A 41 at t=1050 is dropped because less than 150
                // ms have passed and the gain is under 3. A 43 at t=1100 is sent because it is 3
                // higher. A value of 100 is always sent.
                val clamped = progress.coerceIn(0, 100)
                lastReported = clamped

                if (!forceSend && clamped == lastSentProgress) {
                    return
                }

                val now = SystemClock.elapsedRealtime()
                val shouldSend = forceSend || clamped >= 100 ||
                    (lastSentProgress < 0) ||
                    (now - lastSentTime >= 150) ||
                    (clamped - lastSentProgress >= 3)

                if (!shouldSend) {
                    return
                }

                lastSentProgress = clamped
                lastSentTime = now
                // Each accepted value becomes its own Main coroutine that goes through updateTask,
                // so the list is changed on the main thread under the lock.
                applicationScope.launch(Dispatchers.Main) {
                    updateTask(task.taskId) { current ->
                        current.withProgress(clamped)
                    }
                }
            }

            try {
                val result = executor.execute(task) { progress ->
                    dispatchProgress(progress, forceSend = false)
                }
                // 确保最终进度为 100%
                dispatchProgress(lastReported, forceSend = true)

                // 回到主线程处理结果
                withContext(Dispatchers.Main) {
                    onTaskFinished(task.taskId, result)
                }
            } catch (e: Exception) {
                NTLog.e(TAG, "任务执行异常: taskId=${task.taskId}, e=$e")
                withContext(Dispatchers.Main) {
                    onTaskFinished(
                        task.taskId,
                        Result.failure(e)
                    )
                }
            }
        }
    }

    /**
     * 处理登录状态变化
     */
    private fun onLoginChanged(loggedIn: Boolean) {
        // Only a logout acts here; a login event leaves the queue as it is.
        if (!loggedIn) {
            NTLog.i(TAG, "用户退出登录，清空发布队列")
            clearAll()
        }
    }

    /**
     * This runs on the first access to the object, so PublishResultNotifier is the first listener
     * and the login observer is registered before any task is added.
     */
    init {
        // 添加监听器
        addListener(PublishResultNotifier)

        // 在类加载时注册登录状态监听
        AccountManager.loginStateLiveData.observeForever(loginObserver)
    }


    /**
     * 任务执行完成
     */
    @Synchronized
    private fun onTaskFinished(taskId: String, result: Result<RecordItem?>) {
        // The task may already be gone because cancelTask or clearAll removed it; in that case
        // only the current-task slot is reset and the queue moves on.
        val task = tasks.firstOrNull { it.taskId == taskId }
        if (task == null) {
            NTLog.w(TAG, "任务已被移除: taskId=$taskId")
            currentTaskId = null
            currentJob = null
            startNextTask()
            return
        }

        val success = result.isSuccess
        val publishedRecord = result.getOrNull()

        // 更新任务状态
        val finishedTask = if (success) {
            task.markSuccess()
        } else {
            task.markFailed(result.exceptionOrNull()?.message ?: "未知错误")
        }

        // 替换任务
        val index = tasks.indexOfFirst { it.taskId == taskId }
        if (index != -1) {
            // A failed task moves to the end, while a successful one stays in place. Example: [A
            // publishing, B queued, C queued] with A failing becomes [B, C, A failed].
            val shouldRemove = !success
            if (shouldRemove) {
                tasks.removeAt(index)
                tasks.add(finishedTask)
            } else {
                tasks[index] = finishedTask
            }
            refreshTasksFlow()
        }

        NTLog.i(TAG, "任务执行完成: taskId=$taskId, success=$success, recordId=${publishedRecord?.docid}")

        // 通知监听器
        if (success) {
            // Photo groups are marked only on success, and this happens before listeners hear of
            // it.
            markPhotosAsPublished(finishedTask)

            NTLog.d(TAG, "发布任务成功， recordItem: $publishedRecord")
            notifySucceeded(finishedTask, publishedRecord)
        } else {
            notifyFailed(finishedTask)
        }

        // 清除当前任务并继续下一个
        currentTaskId = null
        // Listeners run while currentTaskId is still set, so an addTask made inside a callback
        // does not start a task; the startNextTask call below starts it.
        currentJob = null
        startNextTask()
    }

    /**
     * 移除任务监听器
     */
    @Synchronized
    fun removeListener(listener: TaskListener) {
        listeners.remove(listener)
        NTLog.d(TAG, "移除任务监听器，当前数量: ${listeners.size}")
    }

    /**
     * 重试失败的任务
     *
     * @param taskId 任务ID
     * @return 是否重试成功
     */
    @Synchronized
    fun retryTask(taskId: String): Boolean {
        val index = tasks.indexOfFirst { it.taskId == taskId }
        if (index == -1) {
            NTLog.w(TAG, "任务不存在: taskId=$taskId")
            return false
        }

        val task = tasks[index]
        // Only tasks whose isFinished-style isFailed flag is true can be retried; queued, running
        // or succeeded tasks return false.
        if (!task.isFailed) {
            NTLog.w(TAG, "任务不可重试: taskId=$taskId, state=${task.state}")
            return false
        }

        // 重置任务状态
        val retryTask = task.markQueued()
        tasks.removeAt(index)

        // 重新添加到队列（放置在失败区之前）
        val failedRegionIndex = tasks.indexOfFirst { it.state == PublishState.FAILED }
        if (failedRegionIndex == -1) {
            // 队列中没有失败区，添加到末尾
            tasks.add(retryTask)
        } else {
            // 队列中有失败区，添加到失败区第一个位置
            tasks.add(failedRegionIndex, retryTask)
        }
        refreshTasksFlow()
        NTLog.i(TAG, "任务已重置为排队: taskId=$taskId")

        // 尝试启动任务
        startNextTask()

        return true
    }

    /**
     * 添加任务到队列
     *
     * 发布队列最多同时进行 5 个任务
     *
     * @param task 发布任务
     */
    @Synchronized
    fun addTask(task: PublishTask): Boolean {
        // 检查队列是否已满（未完成的任务）
        val activeCount = tasks.count { !it.isFinished }
        // Every task whose isFinished is false counts toward the limit of 5; the sixth such task
        // is rejected and returns false.
        if (activeCount >= 5) {
            NTLog.w(TAG, "队列已满，无法添加任务: taskId=${task.taskId}, activeCount=$activeCount")
            return false
        }

        // 检查是否存在相同的照片组
        if (task.groupId.isNotEmpty()) {
            val existingTask = tasks.firstOrNull { it.groupId == task.groupId && !it.isFinished }
            if (existingTask != null) {
                NTLog.w(TAG, "已存在相同照片组的任务: groupId=${task.groupId}")
                return false
            }
        }

        tasks.add(task)
        refreshTasksFlow()

        NTLog.i(TAG, "任务已添加: taskId=${task.taskId}, groupId=${task.groupId}, queueSize=${tasks.size}")

        // 尝试启动任务
        startNextTask()

        return true
    }

    /**
     * 添加任务监听器
     */
    @Synchronized
    fun addListener(listener: TaskListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            NTLog.d(TAG, "添加任务监听器，当前数量: ${listeners.size}")
        }
    }

    /**
     * 取消任务
     *
     * @param taskId 任务ID
     * @return 是否取消成功
     */
    @Synchronized
    fun cancelTask(taskId: String): Boolean {
        val index = tasks.indexOfFirst { it.taskId == taskId }
        if (index == -1) {
            NTLog.w(TAG, "任务不存在: taskId=$taskId")
            return false
        }

        val task = tasks[index]

        when {
            // Only the running task needs the executor and its job stopped; a queued or finished
            // task is simply removed. Clearing currentTaskId lets startNextTask below begin
            // another task right away.
            task.taskId == currentTaskId -> {
                // 取消执行中的任务
                executor.cancel(taskId)
                currentJob?.cancel()
                currentTaskId = null
                currentJob = null
            }
        }

        // 移除任务
        tasks.removeAt(index)
        refreshTasksFlow()
        NTLog.i(TAG, "任务已取消: taskId=$taskId")

        // Listeners are called while the lock is still held, after the task has already left the
        // list.
        notifyCancelled(task)

        // 尝试启动下一个任务
        startNextTask()

        return true
    }

    /**
     * 清空所有任务
     */
    @Synchronized
    fun clearAll() {
        // 取消当前正在执行的任务
        currentTaskId?.let { executor.cancel(it) }
        // Unlike cancelTask, clearing the queue does not call onTaskCancelled for the removed
        // tasks.
        currentJob?.cancel()

        currentJob = null
        currentTaskId = null
        tasks.clear()
        refreshTasksFlow()
        NTLog.i(TAG, "已清空所有任务")
    }

    /**
     * 获取所有未完成任务的 groupId
     *
     * @return 未完成任务的 groupId 集合
     */
    @Synchronized
    fun getUnfinishedGroupIds(): Set<String> {
        // Queued, publishing and failed tasks all count here, since only SUCCESS is excluded;
        // empty group ids are dropped.
        return tasks
            .filter { it.state != PublishState.SUCCESS }
            .map { it.groupId }
            .filter { it.isNotEmpty() }
            .toSet()
    }

    /**
     * 根据 groupId 查找任务
     *
     * @param groupId 照片组ID
     * @return 任务，不存在返回 null
     */
    fun findTaskByGroupId(groupId: String): PublishTask? {
        // Returns the first match in list order, whatever its state, including tasks that have
        // succeeded.
        return tasks.firstOrNull { it.groupId == groupId }
    }

    /**
     * 根据 taskId 查找任务
     *
     * @param taskId 任务ID
     * @return 任务，不存在返回 null
     */
    fun findTaskById(taskId: String): PublishTask? {
        // Returns the first task with a matching taskId, or null when the id is not in the list.
        return tasks.firstOrNull { it.taskId == taskId }
    }
}
