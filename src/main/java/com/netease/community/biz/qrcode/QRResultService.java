/*
 * Turns the asynchronous Volley query into a blocking call: the listener stores the parsed
 * response and releases a latch, and the caller waits on that latch for up to 15 seconds.
 */
package com.netease.community.biz.qrcode;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.net.volley.ResponseListener;
import app.request2.RequestDefine;
import app.util3.JsonUtils;
import request.BodyRequest;
import volley.VolleyManager;

/**
 * Asks the server what a scanned code leads to (RequestDefine.getQrCodeInfo).
 */
public final class QRResultService {

    private static final long TIMEOUT_SECONDS = 15;

    private QRResultService() {
    }

    /**
     * Blocks until the answer arrives, so it must run off the main thread (the response is
     * delivered there). Returns null when the request fails, times out or is interrupted.
     */
    public static NGBaseDataBean<QRResultBean> query(String qrString) {
        // The reference carries the response from the delivering thread to the waiting one; it
        // stays null on error or timeout.
        final AtomicReference<NGBaseDataBean<QRResultBean>> result = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        BodyRequest<NGBaseDataBean<QRResultBean>> request = new BodyRequest<>(
                RequestDefine.getQrCodeInfo(qrString),
                text -> JsonUtils.fromJson(text, new TypeToken<NGBaseDataBean<QRResultBean>>() {
                }),
                new ResponseListener<NGBaseDataBean<QRResultBean>>() {
                    @Override
                    public void onResponse(int requestId, NGBaseDataBean<QRResultBean> response) {
                        result.set(response);
                        latch.countDown();
                    }

                    @Override
                    public void onErrorResponse(int requestId, VolleyError error) {
                        latch.countDown();
                    }
                });
        // If the request isn't queued, no listener will release the latch, so this returns at once
        // instead of waiting out the timeout.
        if (!VolleyManager.addRequest(request)) {
            return null;
        }
        try {
            // The await result is ignored: after a timeout whatever the reference holds is
            // returned. A non-success response is returned as it is, so callers check its code.
            latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result.get();
    }
}
