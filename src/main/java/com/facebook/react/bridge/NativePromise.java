/*
 * Promise that is settled through its private, DoNotStrip-kept resolve and reject methods and
 * chained in Java with then and catching. Each then creates a child promise and a Handler. handle
 * queues the Handler while the parent is pending, and finale runs the queue once the parent
 * settles. handleResolve calls the matching callback and settles the child with the callback's
 * return value or thrown error. When that callback is absent, it passes the parent's result
 * straight through.
 */
package com.facebook.react.bridge;

import android.util.Log;

import com.facebook.proguard.annotations.DoNotStrip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@DoNotStrip
public class NativePromise {
  private static final String TAG = "NativePromise";

  /**
   * Handlers waiting for settlement; created lazily and nulled after finale runs them.
   */
  private ArrayList<Handler> mDeferredList;

  private int mState;
  private Object mValue;
  /**
   * Set once a handler has been queued; finale skips promises nobody chained on.
   */
  private boolean mHandled;
  private static final int STATE_PENDING = 0;
  private static final int STATE_FULFILLED = 1;
  private static final int STATE_REJECTED = 2;

  private static void finale(NativePromise promise) {
    if (promise.mHandled) {
      for (Handler deferred : promise.mDeferredList) {
        handle(promise, deferred);
      }
      promise.mDeferredList = null;
    }
  }

  @DoNotStrip
  private NativePromise() {}

  @DoNotStrip
  private void resolve(Object value) {
    Log.i(TAG, "Java promise resolve");
    resolve(this, value);
  }

  @DoNotStrip
  private void reject(Object value) {
    Log.i(TAG, "Java promise reject");
    reject(this, value);
  }

  /**
   * Only the first settlement counts. A non-Throwable reason is wrapped, so reject("x") stores
   * RuntimeException("x").
   */
  private static void reject(NativePromise promise, Object value) {
    synchronized (promise) {
      if (promise.mState != STATE_PENDING) {
        return;
      }

      promise.mState = STATE_REJECTED;
      if (value instanceof Throwable) {
        promise.mValue = value;
      } else {
        promise.mValue = new RuntimeException(String.valueOf(value));
      }
    }
    // finale runs outside the lock, so callbacks never execute while this promise's monitor is
    // held.
    finale(promise);
  }

  private static void resolve(NativePromise promise, Object value) {
    synchronized (promise) {
      if (promise.mState != STATE_PENDING) {
        return;
      }

      // Resolving with another NativePromise does not adopt its result; this promise is rejected
      // instead.
      if (value instanceof NativePromise) {
        promise.mState = STATE_REJECTED;
        promise.mValue =
            new UnsupportedOperationException("Cannot be resolved with NativePromise");
      } else {
        promise.mState = STATE_FULFILLED;
        promise.mValue = value;
      }
    }

    finale(promise);
  }

  public NativePromise then(Callback onFulfilled, Callback onRejected) {
    NativePromise promise = new NativePromise();
    handle(this, new Handler(onFulfilled, onRejected, promise));
    return promise;
  }

  public NativePromise catching(Callback onRejected) {
    return then(null, onRejected);
  }

  private static void handle(NativePromise promise, Handler deferred) {
    synchronized (promise) {
      if (promise.mState == STATE_PENDING) {
        promise.mHandled = true;

        if (promise.mDeferredList == null) {
          promise.mDeferredList = new ArrayList<>();
        }
        promise.mDeferredList.add(deferred);

        return;
      }
    }

    handleResolve(promise, deferred);
  }

  private static void handleResolve(NativePromise promise, Handler deferred) {
    int state = promise.mState;
    WeakReference<Callback> ref;
    if (state == STATE_FULFILLED) {
      ref = deferred.mOnFulfilled;
    } else {
      ref = deferred.mOnRejected;
    }
    // There is no callback for this outcome, so the child takes the parent's result: catching(cb)
    // on a promise fulfilled with 5 yields a child fulfilled with 5.
    if (ref == null) {
      if (state == STATE_FULFILLED) {
        resolve(deferred.mPromise, promise.mValue);
      } else {
        reject(deferred.mPromise, promise.mValue);
      }
      return;
    }

    try {
      Callback callback = ref.get();
      // The callback has been garbage-collected, and the child is left pending.
      if (callback == null) {
        return;
      }

      Object ret = callback.call(promise.mValue);
      resolve(deferred.mPromise, ret);
    } catch (Throwable e) {
      // A throwing callback rejects the child with the thrown error.
      reject(deferred.mPromise, e);
    }
  }

  /**
   * Callbacks are held weakly, so the caller must keep them reachable until the promise settles;
   * the child promise is held strongly.
   */
  private static class Handler {
    WeakReference<Callback> mOnFulfilled;
    WeakReference<Callback> mOnRejected;
    NativePromise mPromise;

    Handler(Callback onFulfilled, Callback onRejected, NativePromise promise) {
      mOnFulfilled = onFulfilled == null ? null : new WeakReference<>(onFulfilled);
      mOnRejected = onRejected == null ? null : new WeakReference<>(onRejected);
      mPromise = promise;
    }
  }

  public interface Callback {
    Object call(Object parameter);
  }
}
