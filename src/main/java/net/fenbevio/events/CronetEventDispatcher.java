/*
 * Callbacks through which a transport reports a request's stages (headers done, body read, call
 * ended or failed), plus an execute hook that chooses where each report runs.
 */
package net.fenbevio.events;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface CronetEventDispatcher {

    /**
     * Cronet 回调
     * */
    void onHeadersEnd(Request request,Response response);

    /**
     * 解析完毕
     * */
    void onResponseBodyEnd(long bytesRead);

    /**
     * 请求结束
     * */
    void onCallEnd(Response response,boolean success);

    /**
     * 请求失败
     * */
    void onCallFailed(IOException e);

    void execute(Runnable runnable);
}
