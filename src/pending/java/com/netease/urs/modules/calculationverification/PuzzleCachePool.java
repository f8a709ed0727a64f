/*
 * Holds computation-verification puzzles in memory and in storage written through SpUtils.
 * allPuzzles mirrors what gets persisted, pendingPuzzles holds puzzles still to solve, and
 * readyPuzzles holds puzzles with a result. start loads stored puzzles and hands the pending queue
 * to the listener; addPuzzles feeds new puzzles in, finishPuzzle moves a solved one to ready, poll
 * hands a ready one out and returnPuzzle puts it back. Each of these mutators persists: it
 * serializes on the caller's thread, then the write runs on a dedicated HandlerThread until
 * release stops it.
 */
package com.netease.urs.modules.calculationverification;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.SpUtils;
import com.netease.urs.TypeToken2;
import com.netease.urs.constants.SpKey;
import com.netease.urs.utils.GsonHelper;
import com.netease.urs.utils.LogcatUtils;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

class PuzzleCachePool {
    private HandlerThread workerThread;
    private Handler workerHandler;

    // 算力缓存
    private final ConcurrentLinkedDeque<Puzzle> allPuzzles = new ConcurrentLinkedDeque<>();
    private final ConcurrentLinkedDeque<Puzzle> readyPuzzles = new ConcurrentLinkedDeque<>();
    private final ConcurrentLinkedDeque<Puzzle> pendingPuzzles = new ConcurrentLinkedDeque<>();

    private final IServiceKeeperMaster serviceKeeper;
    private final PuzzleCacheListener listener;

    public PuzzleCachePool(IServiceKeeperMaster serviceKeeper, @NonNull PuzzleCacheListener puzzleCacheListener) {
        // A single looper thread runs the writes in posting order, so the last snapshot posted is
        // the one left in storage.
        workerThread = new HandlerThread("PuzzleCachePool_DiskCaches");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        this.serviceKeeper = serviceKeeper;
        this.listener = puzzleCacheListener;
    }

    /**
     * 根据算力的状态（已解决、未解决、未生效、过期）分发
     */
    private void loadFromDisk() {
        LogcatUtils.i("PuzzleCachePool", "磁盘缓存中读取算力缓存数据 start");
        try {
            String cache = SpUtils.getString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.CALCULATION_VERIFICATION_PUZZLE_CACHES);
            ArrayDeque<Puzzle> puzzlesFromDisk = GsonHelper.INSTANCE.jsonToBean(cache, new TypeToken2<ArrayDeque<Puzzle>>() {
            });
            // Parsed entries are appended to allPuzzles, not swapped in; a read or parse failure
            // is logged and leaves allPuzzles unchanged.
            if (puzzlesFromDisk != null) {
                allPuzzles.addAll(puzzlesFromDisk);
            }
        } catch (Exception e) {
            LogcatUtils.e("PuzzleCachePool", "磁盘读取算力缓存数据异常", e);
        }
        LogcatUtils.i("PuzzleCachePool", "磁盘缓存中读取算力缓存数据 end，size =" + allPuzzles.size());
        if (allPuzzles.isEmpty()) {
            return;
        }
        Iterator<Puzzle> iterator = allPuzzles.iterator();
        while (iterator.hasNext()) {
            Puzzle puzzle = iterator.next();
            // 无效算力
            if (puzzle == null || puzzle.hashFunc == null || !puzzle.withinValidityPeriod()) {
                iterator.remove();
                continue;
            }
            if (puzzle.result != null) {
                // 已完成
                readyPuzzles.add(puzzle);
            } else {
                // 未完成
                pendingPuzzles.add(puzzle);
            }
        }
    }

    private void persist() {
        // 缓存的算力
        try {
            // Serializing here, on the caller's thread, fixes the snapshot before the write is
            // queued.
            String cache = GsonHelper.INSTANCE.objectToJson(allPuzzles);
            workerHandler.post(() -> writeCache(cache));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public int countAvailable() {
        // Sums two separate ConcurrentLinkedDeque sizes; each size() walks its deque, and the
        // total may be stale while other threads change them.
        return readyPuzzles.size() + pendingPuzzles.size();
    }

    @Nullable
    public Puzzle poll() {
        Puzzle result = null;
        // Entries without a result or past their validity are discarded, not returned; the result
        // is null once readyPuzzles runs out.
        while ((result = readyPuzzles.poll()) != null) {
            allPuzzles.remove(result);
            if (result.result != null && result.withinValidityPeriod()) {
                break;
            }
        }
        // Persists even when nothing was found, because discarded entries have already left
        // allPuzzles.
        persist();
        return result;
    }

    public void start() {
        loadFromDisk();
        // The listener receives the live pendingPuzzles deque, not a copy.
        listener.onPuzzlesChanged(pendingPuzzles);
    }

    public void release() {
        if (workerThread != null) {
            workerThread.quitSafely();
            workerThread = null;
        }
        workerHandler = null;
    }

    private void writeCache(String cache) {
        SpUtils.putString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.CALCULATION_VERIFICATION_PUZZLE_CACHES, cache);
    }

    public boolean addPuzzles(List<Puzzle> newPuzzles) {
        if (newPuzzles == null || newPuzzles.isEmpty()) {
            return false;
        }
        // 要入列的算力校验
        Iterator<Puzzle> iterator = newPuzzles.iterator();
        while (iterator.hasNext()) {
            Puzzle p = iterator.next();
            // Invalid entries are removed from the caller's own list, so the list must support
            // Iterator.remove. An empty hashFunc is rejected here, while loading rejects only a
            // null one.
            if (p == null || TextUtils.isEmpty(p.hashFunc) || !p.withinValidityPeriod()) {
                iterator.remove();
            }
        }
        if (newPuzzles.isEmpty()) {
            return false;
        }
        // 添加到需要计算的算力队列
        pendingPuzzles.addAll(newPuzzles);
        allPuzzles.addAll(newPuzzles);
        persist();
        listener.onPuzzlesChanged(pendingPuzzles);
        return true;
    }

    public void finishPuzzle(Puzzle puzzle, boolean success) {
        pendingPuzzles.remove(puzzle);
        // On success the puzzle is removed and re-added, which moves it to the tail of allPuzzles;
        // on failure it is dropped from every queue.
        allPuzzles.remove(puzzle);
        if (success) {
            readyPuzzles.add(puzzle);
            allPuzzles.add(puzzle);
        }
        persist();
    }

    public void returnPuzzle(Puzzle puzzle) {
        // addFirst puts a handed-out puzzle back at the head, so the next poll returns it first.
        readyPuzzles.addFirst(puzzle);
        allPuzzles.addFirst(puzzle);
        persist();
    }

    public interface PuzzleCacheListener {

        void onPuzzlesChanged(Collection<Puzzle> puzzles);
    }
}
