/*
 * Interceptor that, before the request moves on, asks a registered VerifyCallback for a puzzle
 * result for the request URL and stores that result on the request. The request thread waits on a
 * one-count latch until the callback fires, which turns the asynchronous puzzle answer into a
 * blocking step. With no master or no registered VerifyCallback, the result is null and the
 * request continues without one.
 */
package com.netease.urs;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.modules.calculationverification.PuzzleResult;
import com.netease.urs.utils.LogcatUtils;

import java.util.concurrent.CountDownLatch;

public class CalculationVerificationInterceptor extends MasterHolder {

    public CalculationVerificationInterceptor(IServiceKeeperMaster master) {
        super(master);
    }

    @Override
    public HttpResponse2 intercept(InterceptorChain chain) throws Exception {
        final RequestBuilder2 request = chain.getRequest();
        final CountDownLatch latch = new CountDownLatch(1);
        Uri uri = request.getUri();
        // A request with no URI sends a null url to the puzzle provider.
        String url = uri == null ? null : uri.toString();
        requestPuzzle(getMaster(), url, new PuzzleCallback() {
            @Override
            public void onResult(@Nullable PuzzleResult result) {
                LogcatUtils.i("CalculationVerificationInterceptor onResult");
                request.setPuzzleResult(result);
                latch.countDown();
            }
        });
        // This waits until onResult counts down and has no timeout, so the request thread stays
        // blocked as long as the puzzle provider takes to answer.
        latch.await();
        return chain.proceed2(chain.getRequest());
    }

    private void requestPuzzle(IServiceKeeperMaster master, String url, @NonNull PuzzleCallback callback) {
        if(master == null) {
            callback.onResult(null);
            return;
        }
        VerifyCallback verifyCallback = master.obtainProxyOrNull(ServiceKeys.calculationVerificationId);
        // A missing proxy is reported as a null result, so the latch is still released and the
        // request can proceed.
        if(verifyCallback == null) {
            callback.onResult(null);
        }else{
            verifyCallback.onPuzzleResult(url, callback);
        }
    }
}
