/*
 * Relays dispatcher callbacks to an OkHttp EventListener, always as tasks handed to the supplied
 * executor rather than on the caller's thread. Construction already queues the callStart task, so
 * that task is submitted before any later callback's task. A null listener turns every relay into
 * a no-op. Each shared field is set once in the constructor and read by the queued tasks.
 */
package net.fenbevio.events;

import androidx.annotation.Nullable;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import app.network.trace.NetRecordStore;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Request;
import okhttp3.Response;

public class CronetEventProxy implements CronetEventDispatcher {

    private Call call;
    @Nullable
    private EventListener listener;
    private ExecutorService executor;


    public CronetEventProxy(Call call, @Nullable EventListener listener, ExecutorService executor) {
        this.call = call;
        this.listener = listener;
        this.executor = executor;
        // The constructor itself submits work, so the executor must be ready to accept tasks by
        // the time the proxy is built.
        notifyCallStart();
    }

    private void notifyCallStart() {
        try {
            execute(new Runnable() {
                @Override
                public void run() {
                    if (listener!=null){
                        listener.callStart(call);
                        // The net record is tagged only when a listener exists, and it runs on the
                        // executor thread right after callStart.
                        tagRecord();
                    }
                }
            });
        }catch (Exception e){
            NTLog.i("CronetEventProxy", e.toString());
        }
    }

    @Override
    public void onResponseBodyEnd(long byteCount) {
        execute(new Runnable() {
            @Override
            public void run() {
                if (listener!=null){
                    listener.responseBodyEnd(call,byteCount);
                }
            }
        });
    }

    @Override
    public void onCallEnd(Response response, boolean isSuccess) {
        try {
            execute(new Runnable() {
                @Override
                public void run() {
                    if (listener!=null){
                        listener.callEnd(call);
                    }
                }
            });
        }catch (Exception e){
            NTLog.i("CronetEventProxy", e.toString());
        }
    }

    @Override
    public void onCallFailed(IOException e) {
        execute(new Runnable() {
            @Override
            public void run() {
                if (listener!=null){
                    listener.callFailed(call, e);
                }
            }
        });
    }

    @Override
    public void onHeadersEnd(Request request, Response response) {
        execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // One headers callback fans out into three listener events in this fixed
                    // order: request headers end, response headers end, then response body start.
                    listener.requestHeadersEnd(call, request);
                    listener.responseHeadersEnd(call, response);
                    listener.responseBodyStart(call);
                }
            }
        });
    }

    @Override
    public void execute(Runnable runnable) {
        // Runnables that DataUtils.valid rejects are silently dropped.
        if (!DataUtils.valid(runnable)) {
            return;
        }
        // A rejected task, or a null executor, raises an exception here that is only logged, so
        // the listener simply misses that event.
        try {
            executor.execute(runnable);
        } catch (Exception exception) {
            NTLog.i("CronetEventProxy", exception.toString());
        }
    }

    protected void tagRecord() {
        // The record is looked up by the same Call the listener receives; a call with no stored
        // record is left untouched.
        SentryNetRecord entity = NetRecordStore.getInstance().get(call);
        if (entity == null) {
            return;
        }

        entity.setRemark("cronet");
    }
}
