/*
 * Solves proof-of-work puzzles on a lazily built thread pool and reports each outcome through a
 * PuzzleCallback. submitAll hands each puzzle to the pool. solvePuzzle picks a solver from the
 * puzzle's hashFunc, runs it, and calls onResult with true on success or with false on any
 * exception, including an unknown algorithm name. The pool keeps no idle core threads, runs at
 * most 30 at once and queues nothing, so a puzzle that arrives while all 30 are busy is discarded
 * and its callback never fires.
 */
package com.netease.urs.modules.calculationverification;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.usage.NLazy;
import com.netease.urs.utils.LogcatUtils;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 算力验证算法类
 *
 */
class CalculatePuzzleWorker {

    private final String tag = "CalculatePuzzleWorker";
    private final PuzzleCallback listener;

    /**
     * Built on the first get, so no pool or thread exists until a puzzle is submitted or shutdown2
     * is called.
     */
    private final NLazy<ExecutorService> executorLazy;

    public CalculatePuzzleWorker(@NonNull PuzzleCallback listener) {
        executorLazy = new NLazy<>(new NFunc0R<ExecutorService>() {
            @Override
            public ExecutorService call() {

                ThreadFactory threadFactory = new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        return new Thread(r, "urs_CalculatePuzzleWorker");
                    }
                };

                // With a SynchronousQueue and a core size of 0, each execute either hands the task
                // to an idle thread or starts a new one up to 30; idle threads end after 30
                // seconds.
                return new ThreadPoolExecutor(
                        // 常驻0个
                        0,
                        // 最大支持30个
                        30,
                        // 存活 30s
                        30, TimeUnit.SECONDS,
                        // 队列不缓存
                        new SynchronousQueue<Runnable>(),
                        // 自定义线程名称
                        threadFactory,
                        new RejectedExecutionHandler() {
                            @Override
                            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                                // 线程已满时直接丢弃任务
                            }
                        });
            }
        });
        this.listener = listener;
    }

    /**
     * Runs on a pool thread and calls the listener on that same thread, once per puzzle, whether
     * solving worked or not.
     */
    private void solvePuzzle(Puzzle puzzle) {
        boolean isSuccess;
        try {
            if (PowAlgorithm.SEQ_HASHCASH.name().equals(puzzle.hashFunc)) {
                new IncrementalHashSolver().solve(puzzle);

            } else if (PowAlgorithm.RECUR_HASHCASH.name().equals(puzzle.hashFunc)) {
                new HashChainSolver().solve(puzzle);

            } else if (PowAlgorithm.VDF_FUNCTION.name().equals(puzzle.hashFunc)) {
                new ModularSquareSolver().solve(puzzle);

            } else {
                // An unknown name throws here, so the catch below reports it as a failure in the
                // same way as a solver error.
                throw new RuntimeException("未知算力算法：" + puzzle.hashFunc);
            }

            isSuccess = true;
        } catch (Exception e) {
            LogcatUtils.e(tag, "算力验证计算异常，Puzzle = " + puzzle.toString(), e);
            isSuccess = false;
        }

        LogcatUtils.i(tag, "算力验证计算结果，isSuccess = " + isSuccess + " Puzzle = " + puzzle.toString());
        listener.onResult(puzzle, isSuccess);
    }

    /**
     * Running puzzles finish, but any later submit goes to the rejection handler and is discarded
     * without a callback.
     */
    public void shutdown2() {
        executorLazy.get().shutdown();
    }

    public void submitAll(@NonNull Collection<Puzzle> puzzles) {
        for (Puzzle puzzle : puzzles) {
            submit(puzzle);
        }
    }

    private void submit(@NonNull Puzzle puzzle) {
        executorLazy.get().execute(() -> solvePuzzle(puzzle));
    }

    public interface PuzzleCallback {
        void onResult(@NonNull Puzzle puzzle, boolean isSuccess);
    }
}
