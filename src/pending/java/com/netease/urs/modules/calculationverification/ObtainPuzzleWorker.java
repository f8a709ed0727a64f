/*
 * Fetches new puzzles and the server's proof-of-work settings over HTTP and reports the outcome to
 * an ObtainPuzzleCallback. requestPuzzle always fetches, while requestIfNeeded first asks the
 * callback whether more puzzles are needed. Success and failure both end in onPuzzleObtained, with
 * null data on failure, carrying along the waiting TimeoutCallback if there is one.
 */
package com.netease.urs.modules.calculationverification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.ErrorLogBuilder;
import com.netease.urs.HttpConfig2;
import com.netease.urs.ResultCallback;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.utils.LogcatUtils;

/*
 * 算力题目请求
 */
class ObtainPuzzleWorker {
    private final String logTag = "ObtainPuzzleWorker";
    private final ObtainPuzzleCallback manager;
    private final IServiceKeeperMaster serviceKeeper;
    private final HttpConfig2 httpClient;

    public ObtainPuzzleWorker(IServiceKeeperMaster master, @NonNull HttpConfig2 httpClient, @NonNull ObtainPuzzleCallback manager) {
        this.serviceKeeper = master;
        this.httpClient = httpClient;
        this.manager = manager;
    }

    public void requestPuzzle() {
        fetchPuzzle(null);
    }

    public void requestIfNeeded(@Nullable TimeoutCallback callback) {
        if (!manager.needMorePuzzles()) {
            LogcatUtils.i(logTag, "当前算力数据足够，不需要更多的算力题目");
            return;
        }
        fetchPuzzle(callback);
    }

    /**
     * The request is a POST with a JSON body holding the current compId, which is read from the
     * callback at call time.
     */
    private void fetchPuzzle(@Nullable TimeoutCallback callback) {
        LogcatUtils.i(logTag, "开始请求接口获取算力题目");
        ErrorLogBuilder.create("CALCULATION_PUZZLE_GET_START").report(serviceKeeper);
        RequestBuilder2 request = new RequestBuilder2()
                .setPath("/uns/sdk/comp/v1/qy")
                .setAllowNullResult(false)
                .addJsonField("compId", manager.getCompId())
                .usePost();
        httpClient.executeAsync(request, new ResultCallback<PuzzleData>() {

            @Override
            public void onSuccess(int code, PuzzleData result) {
                ErrorLogBuilder.create("CALCULATION_PUZZLE_GET_SUCCEED")
                        .setMessage("算力开关状态：" + result.isOpened)
                        .report(serviceKeeper);
                // The callback is passed back unchanged so the manager can serve or fail that same
                // waiter.
                manager.onPuzzleObtained(result, callback);
            }

            @Override
            public void onFailure(@NonNull URSException e) {
                ErrorLogBuilder.create("CALCULATION_PUZZLE_GET_FAILED")
                        .setErrorCode2(e.getCode())
                        .setMessage(e.getMsg())
                        .report(serviceKeeper);
                // Null data tells the manager that the fetch failed.
                manager.onPuzzleObtained(null, callback);
            }
        });
    }

    /**
     * Implemented by the manager, which reposts onPuzzleObtained to its own handler thread.
     */
    public interface ObtainPuzzleCallback {

        String getCompId();

        boolean needMorePuzzles();

        void onPuzzleObtained(@Nullable PuzzleData puzzleData, @Nullable TimeoutCallback callback);
    }

}
