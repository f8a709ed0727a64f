/*
 * Decides whether a request needs a solved proof-of-work answer and hands one back, fetching and
 * solving puzzles as needed. State changes are posted to one HandlerThread, so config3,
 * callbackQueue and the pool are updated in sequence; post silently drops work once onResume has
 * cleared the handler. A request to a listed API takes a solved puzzle from puzzlePool straight
 * away, or else queues a TimeoutCallback and asks obtainWorker for puzzles. Fetched puzzles go
 * into the pool, which passes them to PuzzleSubmitter. Each finished puzzle comes back through
 * dispatchPuzzle and onPuzzleCached, which pairs solved puzzles with waiting callbacks in queue
 * order.
 */
package com.netease.urs.modules.calculationverification;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.AbstractPausableTask;
import com.netease.urs.ErrorLogBuilder;
import com.netease.urs.HttpConfig2;
import com.netease.urs.PuzzleCallback;
import com.netease.urs.VerifyCallback;
import com.netease.urs.err.URSException;
import com.netease.urs.utils.LogcatUtils;

import java.util.ArrayDeque;
import java.util.Collection;

/**
 * 算力验证核心管理
 */
final class CalculationVerificationManager extends AbstractPausableTask implements VerifyCallback, ObtainPuzzleWorker.ObtainPuzzleCallback, PuzzleCachePool.PuzzleCacheListener {

    private final String logTag = "CalculationVerificationManager";
    private final CalculationVerificationConfig config3;
    /**
     * Requests still waiting for a solved puzzle, oldest first. An entry leaves when
     * onPuzzleCached pairs it, when cancelAllCallbacks polls it, or when its finish runs.
     */
    private final ArrayDeque<TimeoutCallback> callbackQueue;
    private final PuzzleCachePool puzzlePool;
    private final ObtainPuzzleWorker obtainWorker;
    /**
     * Its results are reposted to the handler thread by dispatchPuzzle before any shared state is
     * touched.
     */
    private final PuzzleSubmitter resultCache;

    private HandlerThread handlerThread;
    private Handler handler;

    public CalculationVerificationManager(HttpConfig2 httpConfig2, IServiceKeeperMaster master) {
        super(httpConfig2, master);
        this.callbackQueue = new ArrayDeque<>();
        // The thread is started in the constructor so that posts are accepted right away.
        this.handlerThread = new HandlerThread("CalculationVerificationHandlerThread");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
        this.resultCache = new PuzzleSubmitter(new PuzzleSubmitter.PuzzleCallback() {
            @Override
            public void onResult(@NonNull Puzzle puzzle, boolean success) {
                dispatchPuzzle(puzzle, success);
            }
        });
        this.config3 = new CalculationVerificationConfig(master);
        this.puzzlePool = new PuzzleCachePool(master, this);
        this.obtainWorker = new ObtainPuzzleWorker(master, httpConfig2, this);
        LogcatUtils.i(logTag, "算力验证模块-算力主线程初始化完成------");
    }

    private void stopWorkers() {
        if (this.puzzlePool != null)
            this.puzzlePool.release();
        if (this.resultCache != null)
            this.resultCache.shutdown2();
    }

    private void cancelAllCallbacks() {
        LogcatUtils.i(logTag, "算力开关已关闭，无需更新题目，业务回调无算力结果");
        // Each waiting callback receives null, so its caller goes on without an answer. complete
        // then posts finish, whose remove finds nothing because the entry was already polled.
        for (TimeoutCallback callback; !callbackQueue.isEmpty(); ) {
            if ((callback = this.callbackQueue.poll()) != null)
                callback.complete(null);
        }
    }

    @Override
    public void onPause() throws URSException {
        // Loading the cache and starting the pool run on the handler thread, queued behind any
        // earlier posts.
        this.post(this::initialize);
    }

    @Override
    public void onResume() {
        // stopWorkers is posted before the thread is quit. quitSafely still runs messages already
        // queued, so the stop takes place, while later posts are dropped because handler is then
        // null.
        this.post(this::stopWorkers);
        if (handlerThread != null) {
            handlerThread.quitSafely();
            this.handlerThread = null;
        }
        this.handler = null;
    }

    private void runRequest(String api, PuzzleCallback callback) {
        this.requestCalculation(api, callback);
    }

    private void initialize() {
        this.config3.loadFromCache();
        this.puzzlePool.start5();
        // If the cache left no puzzles, a fetch starts at once without any waiting callback.
        if (this.puzzlePool.countAvailable() == 0)
            this.obtainWorker.requestPuzzle();
    }

    /**
     * Runs when a request reports that it needs verification. It turns the switch on, registers
     * the API and stores any puzzles that came with the report.
     */
    private void handleNeedVerification(String api, PuzzleData data) {
        this.config3.setEnabled(Boolean.TRUE);
        this.config3.addApi(api);
        this.puzzlePool.addPuzzles(data == null ? null : data.compQues);
    }

    private void requestCalculation(String api, PuzzleCallback callback) {
        if (!this.config3.isEnabled()) {
            LogcatUtils.i(logTag, api + " 算力验证已关闭");
            callback.onResult(null);
            return;
        }
        if (!this.config3.isApiNeedVerification(api)) {
            LogcatUtils.i(logTag, api + " 无需接入算力验证");
            callback.onResult(null);
            return;
        }
        LogcatUtils.i(logTag, api + " 需要接入算力验证，开始请求算力");
        ErrorLogBuilder.create("CALCULATION_REQUEST_START").putParam("api", api).report(serviceKeeper);
        Puzzle puzzle;
        // A polled puzzle counts only if it already carries a result; its answer then goes
        // straight to the caller without queuing.
        if ((puzzle = this.puzzlePool.poll()) != null && puzzle.result != null) {
            LogcatUtils.i(logTag, "从结果缓存池中获取算力结果回调--------");
            ErrorLogBuilder.create("CALCULATION_CALLBACK_SUCCEED")
                    .putParam("api", api)
                    .putParam("compId", puzzle.result.getSid())
                    .putParam("compQues", puzzle.result.getPuzzle())
                    .putParam("compAns", puzzle.result.getAnsJsonStr())
                    .report(serviceKeeper);
            callback.onResult(puzzle.result);
            return;
        }
        LogcatUtils.i(logTag, "结果缓存池为空--------");
        // The caller is queued before the fetch so that needMorePuzzles sees it. For example, with
        // no puzzles available, a queue size of 1 triggers a request.
        this.obtainPuzzle(this.createCallback(api, callback));
    }

    private void post(Runnable command) {
        // handler is read once, so an onResume that clears it cannot cause a null dereference
        // between the check and the use.
        Handler current = this.handler;
        if (current != null)
            current.post(command);
    }

    private TimeoutCallback createCallback(String api, @NonNull PuzzleCallback puzzleCallback) {
        LogcatUtils.i(logTag, "CalculationVerificationCallBack 加入 callBackContainer 回调队列");
        // The timer uses the configured timeout, or 20 seconds when none is set.
        TimeoutCallback callback = new TimeoutCallback(config3.getTimeout()) {

            private void finish(TimeoutCallback target, PuzzleResult result, PuzzleCallback resultCallback) {
                callbackQueue.remove(target);
                LogcatUtils.i(logTag, "CallBackWithTimeOut 回调 PuzzleResult = " + result);
                resultCallback.onResult(result);
            }

            @Override
            protected void onResult(@Nullable PuzzleResult result) {
                if (result == null) {
                    ErrorLogBuilder.create("CALCULATION_CALLBACK_FAILED").report(serviceKeeper);
                } else {
                    ErrorLogBuilder.create("CALCULATION_CALLBACK_SUCCEED")
                            .putParam("api", api)
                            .putParam("compId", result.getSid())
                            .putParam("compQues", result.getPuzzle())
                            .putParam("compAns", result.getAnsJsonStr())
                            .report(serviceKeeper);
                }

                // onResult may run on the timer thread, so removing the entry from the queue and
                // calling the caller's callback are moved onto the handler thread.
                CalculationVerificationManager.this.post(() -> finish(this, result, puzzleCallback));
            }

        };
        LogcatUtils.i(logTag, "CallBackWithTimeOut 加入 callBackDeque 回调队列 " + callback);
        callbackQueue.add(callback);
        return callback;
    }

    @Override
    @AnyThread
    public void onPuzzleResult(@Nullable String api, @NonNull PuzzleCallback callback) {
        // Callable from any thread; the work is posted so it runs in order with other state
        // changes.
        post(() -> runRequest(api, callback));
    }

    @Override
    @AnyThread
    public void onPuzzleData(String api, @Nullable PuzzleData data) {
        LogcatUtils.i(logTag, "onErrorNeedCalculationVerification 接口报错12056，添加算力API：" + api);
        post(() -> handleNeedVerification(api, data));
    }

    private void obtainPuzzle(TimeoutCallback callback) {
        obtainWorker.requestIfNeeded(callback);
    }

    @Override
    public String getCompId() {
        return config3.getSid();
    }

    /**
     * Null data means the fetch failed. Otherwise the server's settings are applied before any
     * puzzles are considered.
     */
    private void handlePuzzleData(PuzzleData data, TimeoutCallback callback) {
        if (data == null) {
            failCallback(callback);
            return;
        }
        this.config3.setEnabled(data.isOpened);
        this.config3.setTimeout(data.timeout);
        this.config3.updateApis(data.api);
        this.config3.setSid(data.getSid());
        // 算力关闭时，使所有回调直接返回
        if (!this.config3.isEnabled()) {
            cancelAllCallbacks();
            return;
        }
        // Puzzles are kept only when the pool is short. If addPuzzles refuses them, the waiting
        // callback is failed.
        if (needMorePuzzles()) {
            // 获取到算力题目，需要根据题目计算具体的算力结果
            LogcatUtils.i(logTag, "本地已有题目数量不足，记录并计算本次接口获取的题目");
            if (!puzzlePool.addPuzzles(data.compQues)) {
                failCallback(callback);
            }
        } else {
            // 本地已有的题目数量充足
            LogcatUtils.e(logTag, "本地已有题目数量充足，丢弃本次接口获取的题目");
        }
    }

    @Override
    public void onPuzzleObtained(@Nullable PuzzleData data, @Nullable TimeoutCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                handlePuzzleData(data, callback);
            }
        });
    }

    @Override
    public void onPuzzlesChanged(Collection<Puzzle> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // Every changed puzzle is handed to the submitter to be solved.
        resultCache.submitAll(data);
    }

    private void dispatchPuzzle(Puzzle puzzle, boolean success) {
        this.post(() -> this.onPuzzleCached(puzzle, success));
    }


    private void failCallback(@Nullable TimeoutCallback callback) {
        // A callback is failed only while puzzles are short; otherwise it stays queued for
        // onPuzzleCached to serve. For example, 3 available and 1 waiting returns early.
        if (!needMorePuzzles())
            return;
        if (callback != null) {
            callback.complete(null);
            return;
        }
    }

    private void onPuzzleCached(Puzzle puzzle, boolean success) {
        // The pool is updated first so that a newly solved puzzle can be polled below.
        this.puzzlePool.finishPuzzle(puzzle, success);
        TimeoutCallback callback;
        Puzzle puzzle2;
        for (; !callbackQueue.isEmpty(); ) {
            // When puzzles run out while callers still wait, a fetch is requested for the oldest
            // caller and the loop stops until the next result arrives.
            if ((puzzle2 = puzzlePool.poll()) == null) {
                this.obtainPuzzle(callbackQueue.peek());
                return;
            }
            // If no callback is left, the puzzle already taken goes back to the pool.
            if ((callback = callbackQueue.poll()) == null) {
                this.puzzlePool.returnPuzzle(puzzle2);
                return;
            }
            callback.complete(puzzle2.result);
        }
    }

    @Override
    public boolean needMorePuzzles() {
        int countAvailable = this.puzzlePool.countAvailable();
        // True when none are available or more callers wait than there are puzzles. For example, 2
        // available and 3 waiting gives true, and 2 available and 2 waiting gives false.
        return countAvailable == 0 || this.callbackQueue.size() > countAvailable;
    }

}
