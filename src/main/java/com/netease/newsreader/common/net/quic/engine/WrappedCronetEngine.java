/*
 * Wraps a CronetEngine and passes most calls straight to it, with two changes.
 * newUrlRequestBuilder fans events out to the caller's callback and a global reporting callback.
 * openConnection builds a CronetHttpURLConnection on this wrapper and then swaps its message loop
 * by reflection.
 */
package com.netease.newsreader.common.net.quic.engine;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.chromium.net.CronetEngine;
import org.chromium.net.UrlRequest;
import org.chromium.net.urlconnection.CronetHttpURLConnection;
import org.chromium.net.urlconnection.CronetMessageLoop;

import net.fenbevio.CronetCallbackHolder;

import network3.CallbackDispatcher;

public class WrappedCronetEngine extends CronetEngine {

    private CronetEngine delegate;

    public WrappedCronetEngine(CronetEngine delegate) {
        this.delegate = delegate;
    }

    /**
     * 通过反射替换连接内部的mMessageLoop
     */
    protected void replaceMessageLoop(CronetHttpURLConnection urlConnection){
        // getDeclaredField searches only the runtime class, not its superclasses. Any failure is
        // logged and the connection keeps its original message loop.
        try {
            Class target = urlConnection.getClass();
            Field field = target.getDeclaredField("mMessageLoop");
            field.setAccessible(true);
            field.set(urlConnection,new CronetMessageLoop());
        } catch (Throwable e) {
            NTLog.e("NRCronetEngine",e.toString());
        }

    }

    @Override
    public URLStreamHandlerFactory createURLStreamHandlerFactory() {
        return delegate.createURLStreamHandlerFactory();
    }

    @Override
    public byte[] getGlobalMetricsDeltas() {
        return delegate.getGlobalMetricsDeltas();
    }

    @Override
    public String getVersionString() {
        return delegate.getVersionString();
    }

    @Override
    public UrlRequest.Builder newUrlRequestBuilder(String url, UrlRequest.Callback callback, Executor executor) {
        UrlRequest.Callback reportCallback = CronetCallbackHolder.getInstance().getCallback();
        // When the URL and the reporting callback are both valid, CallbackDispatcher gets the
        // caller's callback first and the reporting one second. Otherwise the caller's callback is
        // passed on alone.
        if(DataUtils.valid(url) && DataUtils.valid(reportCallback) ){
            List<UrlRequest.Callback> callbacks = new ArrayList<>();
            callbacks.add(callback);
            callbacks.add(reportCallback);
            CallbackDispatcher dispatcher = new CallbackDispatcher(callbacks);
            return delegate.newUrlRequestBuilder(url,dispatcher,executor);
        }
        return delegate.newUrlRequestBuilder(url,callback,executor);
    }

    @Override
    public URLConnection openConnection(URL url) {
        String protocol = url.getProtocol();
        // Only http and https are accepted. Any other scheme throws, e.g. "ftp" gives "Unexpected
        // protocol:ftp".
        if ("http".equals(protocol) || "https".equals(protocol)) {
            CronetHttpURLConnection connection = new CronetHttpURLConnection(url,this);
            replaceMessageLoop(connection);
            return connection;
        }
        throw new UnsupportedOperationException("Unexpected protocol:" + protocol);
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }

    @Override
    public void startNetLogToFile(String fileName, boolean logAll) {
        delegate.startNetLogToFile(fileName,logAll);
    }

    @Override
    public void stopNetLog() {
        delegate.stopNetLog();
    }
}
