/*
 * Polls the server for AI replies to comments under one reply id, with one shared poller per id.
 * obtain registers a listener, while addCallback and removeCallback mark listeners visible or
 * hidden. Polling runs on the main looper only while at least one listener is visible and tasks
 * exist. Each pass sends a request for every idle task, drops tasks whose unpaused time reaches
 * two minutes, and reports finished or expired tasks to every registered listener. When unregister
 * removes the last registered listener, the poller is released and dropped from the shared map.
 */
package com.netease.community.modules.comment.ai

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.community.modules.comment.api.data.CommentItemBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.comment.CommentRequests
import app.util3.JsonUtils
import app.net.volley.ResponseListener
import parser.Parser2
import request.ConfiguredRequest
import volley.VolleyManager

class AiCommentPoller private constructor(private val replyId: String) {

    interface PollListener {
        fun onAiCommentReady(replyCommentId: String, aiComment: CommentItemBean?)
        fun onTaskAdded(replyCommentId: String)
    }

    /**
     * Only these listeners receive results and task notices; a listener that is only in
     * visibleCallbacks gets none.
     */
    private val callbacks = LinkedHashSet<PollListener>()
    /**
     * When this set is empty, every task's timer is paused and polling stops.
     */
    private val visibleCallbacks = LinkedHashSet<PollListener>()

    companion object {
        // Keyed by replyId; obtain returns the existing poller for an id, so all listeners of one
        // id share its tasks.
        private val instances = HashMap<String, AiCommentPoller>()

        @JvmStatic
        fun obtain(replyId: String, callback: PollListener): AiCommentPoller {
            var poller = instances[replyId]
            if (poller == null) {
                poller = AiCommentPoller(replyId)
                instances[replyId] = poller
            }
            // Registering alone does not start polling; addCallback must also be called.
            poller.callbacks.add(callback)
            return poller
        }
    }

    fun addCallback(callback: PollListener) {
        if (released) return
        // Timers resume only on the change from no visible listener to one.
        val wasEmpty = visibleCallbacks.isEmpty()
        visibleCallbacks.add(callback)
        if (wasEmpty) {
            for (task in tasks.values) task.resume()
        }
        // Polls at once, replacing any pending delayed poll.
        schedulePoll(0)
    }

    fun removeCallback(callback: PollListener) {
        if (released) return
        visibleCallbacks.remove(callback)
        if (visibleCallbacks.isEmpty()) {
            // Cancelling the pending poll and pausing the timers keeps the two-minute limit from
            // running out while no listener is visible.
            handler.removeCallbacks(pollRunnable)
            for (task in tasks.values) task.pause()
        }
    }

    fun unregister(callback: PollListener) {
        callbacks.remove(callback)
        visibleCallbacks.remove(callback)
        // The instance is dropped only when the last registered listener leaves; a released poller
        // ignores later addCallback, removeCallback and addTask calls.
        if (callbacks.isEmpty()) {
            release()
            instances.remove(replyId)
        }
    }

    private class PollTask(val replyCommentId: String) {
        private var running = false
        private var startTime = SystemClock.elapsedRealtime()
        private var duration = 0L
        private var paused = false

        /**
         * Counts only unpaused time. For example, 90 s visible, then 5 min hidden, then 30 s
         * visible again gives 120000 ms, which reaches the limit in pollTasks.
         */
        fun elapsedTime(now: Long): Long = if (paused) duration else duration + now - startTime

        /**
         * True while a request for this task is in flight, so pollTasks does not send a second
         * one.
         */
        val isRunning: Boolean get() = running

        fun setRunning(running: Boolean) {
            this.running = running
        }

        fun pause() {
            if (paused) return
            duration += SystemClock.elapsedRealtime() - startTime
            paused = true
        }

        fun resume() {
            if (!paused) return
            startTime = SystemClock.elapsedRealtime()
            paused = false
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val tasks = LinkedHashMap<String, PollTask>()
    private var released = false

    private val pollRunnable = Runnable { pollTasks() }

    fun addTask(replyCommentId: String) {
        if (released) return
        val key = taskKey(replyCommentId)
        // Removing the key first restarts the task's timer and moves it to the end of the
        // iteration order, even if the id is already tracked.
        tasks.remove(key)
        tasks[key] = PollTask(replyCommentId).also { if (visibleCallbacks.isEmpty()) it.pause() }
        // Iterates over a copy so that listeners may register or unregister from inside the
        // callback.
        for (callback in ArrayList(callbacks)) {
            callback.onTaskAdded(replyCommentId)
        }
        schedulePoll(0)
    }

    fun addTasks(replyCommentIds: Collection<String>) {
        if (released) return
        var added = false
        for (id in replyCommentIds) {
            val key = taskKey(id)
            if (!tasks.containsKey(key)) {
                // Unlike addTask, ids that are already tracked keep their current timer, no
                // onTaskAdded is sent, and the first poll waits 2000 ms.
                tasks[key] = PollTask(id).also { if (visibleCallbacks.isEmpty()) it.pause() }
                added = true
            }
        }
        if (added) schedulePoll(2000)
    }

    fun release() {
        released = true
        visibleCallbacks.clear()
        callbacks.clear()
        handler.removeCallbacks(pollRunnable)
        tasks.clear()
        // requestTask tags each request with this poller, so this call targets its outstanding
        // requests.
        VolleyManager.cancelByTag(this)
    }

    /**
     * For example, replyId "r1" and comment "c9" give the key "r1#c9".
     */
    private fun taskKey(replyCommentId: String) = "$replyId#$replyCommentId"

    private fun schedulePoll(delay: Long) {
        if (released || visibleCallbacks.isEmpty() || tasks.isEmpty()) return
        // Removing before posting keeps at most one poll pending.
        handler.removeCallbacks(pollRunnable)
        handler.postDelayed(pollRunnable, delay)
    }

    private fun pollTasks() {
        if (released || visibleCallbacks.isEmpty() || tasks.isEmpty()) return
        val nowTime = SystemClock.elapsedRealtime()
        val expired = ArrayList<String>()
        for (task in tasks.values) {
            // The limit is two minutes of unpaused time. Expired ids are collected here and
            // removed after the loop, so that tasks is not changed while it is being iterated.
            if (task.elapsedTime(nowTime) >= 2 * 60 * 1000L) {
                expired.add(task.replyCommentId)
                continue
            }
            if (!task.isRunning) requestTask(task)
        }
        // Expired tasks are dropped and reported with a null result
        for (replyCommentId in expired) {
            tasks.remove(taskKey(replyCommentId))
            notifyListeners(replyCommentId, null)
        }
        // Repeats every 2000 ms; schedulePoll ends the chain once no listener is visible or no
        // task remains.
        schedulePoll(2000)
    }

    private class ResponseParser : Parser2<NGBaseDataBean<CommentItemBean>> {
        /**
         * The subclass keeps the full generic type available to Gson at runtime.
         */
        private class ResponseTypeToken : TypeToken<NGBaseDataBean<CommentItemBean>>()

        override fun parse(jsonStr: String?): NGBaseDataBean<CommentItemBean>? {
            return JsonUtils.fromJsonToken(jsonStr, ResponseTypeToken())
        }
    }

    private fun requestTask(task: PollTask) {
        task.setRunning(true)
        val request = ConfiguredRequest(
            CommentRequests.buildReplyRequest(replyId, task.replyCommentId),
            ResponseParser()
        )
        request.setListener(PollResponseCallback(task, this))
        request.setTag(this)
        VolleyManager.addRequest(request)
    }

    private fun handleResult(task: PollTask, aiComment: CommentItemBean?) {
        // When there is no data, the task stays in place and the next poll requests it again.
        if (aiComment == null) return
        // Result type 1 keeps the task pending for the next poll
        if (aiComment.getAiResultType() == 1) return
        // Any result type other than 1 ends the task and is passed to all registered listeners.
        tasks.remove(taskKey(task.replyCommentId))
        notifyListeners(task.replyCommentId, aiComment)
    }

    private fun notifyListeners(replyCommentId: String, aiComment: CommentItemBean?) {
        for (callback in ArrayList(callbacks)) {
            callback.onAiCommentReady(replyCommentId, aiComment)
        }
    }

    private class PollResponseCallback(
        private val task: PollTask,
        private val poller: AiCommentPoller
    ) : ResponseListener<NGBaseDataBean<CommentItemBean>> {

        override fun onResponse(requestId: Int, response: NGBaseDataBean<CommentItemBean>?) {
            task.setRunning(false)
            poller.handleResult(task, response?.data)
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError) {
            // An error only clears the in-flight flag; the task is retried on the next poll until
            // it expires.
            task.setRunning(false)
        }
    }
}
