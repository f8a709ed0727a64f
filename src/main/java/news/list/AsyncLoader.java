/*
 * Loads data for a list in two ways. load runs dataSource.loadData as an IMMEDIATE-priority task
 * and hands the result to dataSource.store and then to the callback. request builds a Volley
 * request through requestSource and reports the outcome back to it. The optional LoadListener2
 * hears the start and end of both. Results are dropped when the receiving source is not attached.
 * Only the load call is kept, so cancel and release stop local loads but not network requests.
 */
package news.list;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.Call;
import com.netease.cm.core.call.Callback;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;

import java.util.concurrent.Callable;

import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;
import volley.VolleyManager;

public class AsyncLoader<T> {

    public interface LoadListener2 {
        void onLoadStart();

        void onLoadFinished();

        void onRequestStart(boolean prependItem);

        void onRequestFinished(boolean prependItem, String traceId);

    }

    public interface Attachable {

        boolean isAttached();
    }

    public interface DataSource2<T> extends Attachable {

        void store(T data);

        T loadData();

    }

    public interface RequestSource<T> extends Attachable {

        void onSuccess(boolean prependItem, T data);

        void onError(boolean prependItem, VolleyError error);

        BaseRequest<T> createRequest(boolean prependItem);

    }

    public interface ResultCallback<T> {

        void onResult(T data);

    }

    private DataSource2<T> dataSource;

    private RequestSource<T> requestSource;

    /**
     * Holds the most recent load task and is replaced on each load.
     */
    private Call call;

    private LoadListener2 listener;

    public AsyncLoader(@NonNull DataSource2<T> dataSource, RequestSource<T> requestSource) {
        this.dataSource = dataSource;
        this.requestSource = requestSource;
    }

    /**
     * store runs before the callback, so the callback sees already stored data; a detached or null
     * source gets neither.
     */
    private void deliver(final ResultCallback<T> callback, T result) {
        if (dataSource != null && dataSource.isAttached()) {
            dataSource.store(result);
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Cancels the previous load first so only the latest one delivers. onLoadStart fires after the
     * task is built and before it is enqueued.
     */
    public void load(final ResultCallback<T> callback) {
        cancel();
        call = Core.task()
                .priority(Priority.IMMEDIATE)
                .call(new Callable<T>() {
                    @Override
                    public T call() throws Exception {
                        return dataSource != null ? dataSource.loadData() : null;
                    }
                });

        if (listener != null) {
            listener.onLoadStart();
        }

        call.enqueue(new Callback<T>() {
            @Override
            public void onFailure(Failure failure) {
                if (listener != null) {
                    listener.onLoadFinished();
                }
                // A failure that is not a cancellation delivers null, so store(null) and
                // callback.onResult(null) both run; a cancelled load only triggers onLoadFinished.
                if (failure != null && !failure.isCancelled()) {//取消了不分发
                    deliver(callback, null);
                }
            }

            @Override
            public void onSuccess(T result) {
                if (listener != null) {
                    listener.onLoadFinished();
                }
                deliver(callback, result);
            }

        });
    }

    /**
     * Returns false without starting anything when createRequest gives null; otherwise it returns
     * what VolleyManager.addRequest returns. prependItem is passed back unchanged to every
     * callback.
     */
    public boolean request(boolean prependItem) {
        final BaseRequest<T> request = requestSource.createRequest(prependItem);
        if (request == null) {
            return false;
        }

        request.setListener(new ResponseListener<T>() {
            @Override
            public void onErrorResponse(int errorCode, VolleyError error) {
                if (listener != null) {
                    // onRequestFinished fires before the result is dispatched, even when
                    // requestSource is detached.
                    listener.onRequestFinished(prependItem, request.getTraceId());
                }

                if (requestSource != null && requestSource.isAttached()) {
                    requestSource.onError(prependItem, error);
                }

            }

            @Override
            public void onResponse(int errorCode, T response) {
                if (listener != null) {
                    listener.onRequestFinished(prependItem, request.getTraceId());
                }

                if (requestSource != null && requestSource.isAttached()) {
                    requestSource.onSuccess(prependItem, response);
                }
            }
        });

        if (listener != null) {
            listener.onRequestStart(prependItem);
        }

        return VolleyManager.addRequest(request);
    }

    /**
     * Only cancels the pending load task; a request already queued still calls back.
     */
    public void release() {
        cancel();
    }

    public void setListener(LoadListener2 listener) {
        this.listener = listener;
    }

}
