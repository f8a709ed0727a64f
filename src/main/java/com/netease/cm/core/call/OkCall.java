/*
 * Wraps an OkHttp call as a single-use Call<T> that runs synchronously or asynchronously and
 * converts the response through createCallResult. The OkHttp call is built lazily on first use and
 * kept. A build failure is remembered so it is reported the same way again. Cancellation is a
 * volatile flag checked outside the lock, plus a cancel on the OkHttp call once it exists.
 * parseResponse turns non-2xx statuses into HTTP failures, 204 and 205 into null, and conversion
 * errors into decorated failures.
 */
package com.netease.cm.core.call;

import androidx.annotation.Nullable;

import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.FailureFactory;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * @see Call
 */
public abstract class OkCall<T> implements Call<T> {

    /**
     * Guarded by this object's monitor; stays null until execute or enqueue builds it.
     */
    @Nullable
    private okhttp3.Call rawCall;

    /**
     * Set under the lock by execute or enqueue, so a second run of either throws
     * IllegalStateException.
     */
    private boolean executed;

    /**
     * Written without the lock so cancel never waits; execute and enqueue check it again after the
     * call is built.
     */
    private volatile boolean cancelled;

    @Nullable
    private Throwable creationFailure;


    @Override
    public void enqueue() {
        enqueue(null);
    }

    @Override
    public void cancel() {
        cancelled = true;

        okhttp3.Call call;
        // The field is read under the lock and the cancel made outside it, so a concurrent execute
        // or enqueue is not held up. A cancel that arrives before the call exists is caught by the
        // flag check they make after building it.
        synchronized (this) {
            call = rawCall;
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public T execute() throws Failure {
        okhttp3.Call call;

        synchronized (this) {
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;

            // executed is already set when this throws, so a further execute or enqueue fails with
            // IllegalStateException rather than the cached failure.
            if (creationFailure != null) {
                throw FailureFactory.createDecorFailure(creationFailure);
            }

            call = rawCall;
            if (call == null) {
                try {
                    call = rawCall = createOkHttpCall();
                } catch (Throwable t) {
                    creationFailure = t;
                    throw FailureFactory.createDecorFailure(t);
                }
            }
        }

        // Covers cancel calls that ran before rawCall was assigned and so had nothing to cancel.
        if (cancelled) {
            call.cancel();
        }

        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            throw FailureFactory.createDecorFailure(e);
        }

        return parseResponse(response);
    }

    @Override
    public boolean isCancelled() {
        if (cancelled) {
            return true;
        }
        synchronized (this) {
            return rawCall != null && rawCall.isCanceled();
        }
    }

    @Override
    public void enqueue(final ICallback<T> callback) {
        okhttp3.Call call;
        Throwable failure;

        synchronized (this) {
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;

            call = rawCall;
            failure = creationFailure;
            if (call == null && failure == null) {
                try {
                    call = rawCall = createOkHttpCall();
                } catch (Throwable t) {
                    failure = t;
                    creationFailure = t;
                }
            }
        }

        // A build failure is reported through the callback on the calling thread and no request is
        // sent; with a null callback it is dropped.
        if (failure != null) {
            if (callback != null) {
                callback.onFailure(FailureFactory.createDecorFailure(failure));
            }
            return;
        }

        if (cancelled) {
            call.cancel();
        }

        // Exceptions thrown by the user callback are printed and swallowed, so they never
        // propagate back into OkHttp's callback.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callFailure(e);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                T result;
                try {
                    result = parseResponse(response);
                } catch (Throwable e) {
                    callFailure(e);
                    return;
                }

                // The flag is checked after parsing, so a call cancelled after its response
                // arrived still reports a cancelled failure instead of the parsed result.
                if (cancelled) {
                    callCancelled();
                } else {
                    callSuccess(result);
                }
            }

            private void callSuccess(T result) {
                if (callback == null) return;
                try {
                    callback.onSuccess(result);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            private void callFailure(Throwable e) {
                if (callback == null) return;
                try {
                    callback.onFailure(FailureFactory.createDecorFailure(e));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            private void callCancelled() {
                if (callback == null) return;
                try {
                    callback.onFailure(FailureFactory.createCancelledFailure());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    private T parseResponse(Response rawResponse) throws Failure {
        ResponseBody rawBody = rawResponse.body();

        // The rebuilt response keeps status and headers but its body cannot be read; the real body
        // is handled below and reaches createCallResult only inside a wrapper.
        rawResponse = rawResponse.newBuilder()
                .body(new NoContentResponseBody(rawBody.contentType(), rawBody.contentLength()))
                .build();

        int code = rawResponse.code();
        // Any status outside 200 to 299, for example 404 or 304, ends here with an HTTP failure
        // holding the fully read body. The finally closes the raw body whether the failure is
        // thrown or buffering fails.
        if (code < 200 || code >= 300) {
            try {
                // Buffer the entire body to avoid future I/O.
                throw FailureFactory.createHttpFailure(code, buffer(rawBody));
            } catch (IOException e) {
                e.printStackTrace();
                throw FailureFactory.createDecorFailure(e);
            } finally {
                rawBody.close();

            }
        }

        // 204 and 205 carry no content, so the body is closed and null returned without calling
        // createCallResult.
        if (code == 204 || code == 205) {
            rawBody.close();
            return null;
        }

        ExceptionCatchingRequestBody catchingBody = new ExceptionCatchingRequestBody(rawBody);
        Response response = rawResponse.newBuilder().body(catchingBody).build();
        try {
            T body = createCallResult(response);
            return body;
        } catch (Exception e) {
            // Any exception from conversion, including an IOException raised while reading through
            // the wrapper, becomes a decorated failure.
            throw FailureFactory.createDecorFailure(e);
        }
    }

    private ResponseBody buffer(ResponseBody body) throws IOException {
        // Reads the whole source into memory and returns a body with the same content type and
        // length, which needs no further I/O once the original is closed.
        Buffer buffer = new Buffer();
        body.source().readAll(buffer);
        return ResponseBody.create(body.contentType(), body.contentLength(), buffer);
    }

    protected abstract okhttp3.Call createOkHttpCall() throws IOException;

    protected abstract T createCallResult(Response response) throws IOException;

    /**
     * Records exceptions thrown when attempting to read the response body and
     * stores them to throw later.
     */
    private static final class ExceptionCatchingRequestBody extends ResponseBody {
        /**
         * Each read failure is stored in thrownException before being rethrown, so the most recent
         * one stays available to throwIfCaught.
         */
        private final ResponseBody delegate;
        IOException thrownException;

        ExceptionCatchingRequestBody(ResponseBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            return Okio.buffer(new ForwardingSource(delegate.source()) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    try {
                        return super.read(sink, byteCount);
                    } catch (IOException e) {
                        thrownException = e;
                        throw e;
                    }
                }
            });
        }

        @Override
        public void close() {
            delegate.close();
        }

        void throwIfCaught() throws IOException {
            if (thrownException != null) {
                throw thrownException;
            }
        }
    }

    /**
     * Carries only the content type and length of a body; any attempt to read its source throws
     * IllegalStateException.
     */
    private static final class NoContentResponseBody extends ResponseBody {
        private final MediaType contentType;
        private final long contentLength;

        NoContentResponseBody(MediaType contentType, long contentLength) {
            this.contentType = contentType;
            this.contentLength = contentLength;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            return contentLength;
        }

        @Override
        public BufferedSource source() {
            throw new IllegalStateException("Cannot read raw response body of a converted body.");
        }
    }
}
