/*
 * Reads the HttpUrl of a Call's Address through OkHttp 3 internals. It reads the private
 * retryAndFollowUpInterceptor field declared on okhttp3.RealCall by reflection, then takes the
 * interceptor's StreamAllocation and its address. Any missing link yields null. Reflection
 * failures are rethrown unchanged without being declared.
 */
package com.netease.mam.agent.tracer.realhttpurl;

import com.netease.mam.agent.util.AgentLogger;

import java.lang.reflect.Field;

import http.RetryAndFollowUpInterceptor;

import okhttp3.Call;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.HttpUrl;

public class OkHttp3V340RealHttpUrl implements IRealHttpUrl {

    private static final String REAL_CALL_CLAZZ = "okhttp3.RealCall";
    private static final String RETRY_FIELD = "retryAndFollowUpInterceptor";

    private HttpUrl getHttpUrlFromCall(Call call) {
        if (call == null) {
            return null;
        }
        RetryAndFollowUpInterceptor interceptor = this.getRetryAndFollowUpInterceptor(call);
        if (interceptor == null) {
            return null;
        }
        StreamAllocation streamAllocation = interceptor.streamAllocation();
        if (streamAllocation != null) {
            // Null when the allocation has no Address; otherwise its url() is the result.
            return streamAllocation.address != null ? streamAllocation.address.url() : null;
        } else {
            return null;
        }
    }

    private RetryAndFollowUpInterceptor getRetryAndFollowUpInterceptor(Call call) {
        try {
            if (call == null) {
                return null;
            } else {
                // The field belongs to okhttp3.RealCall, so a Call of another class makes
                // field.get throw IllegalArgumentException, which is rethrown like any other
                // failure.
                Field field = Class.forName(REAL_CALL_CLAZZ).getDeclaredField(RETRY_FIELD);
                field.setAccessible(true);
                return (RetryAndFollowUpInterceptor) field.get(call);
            }
        } catch (Throwable t) {
            // rethrow never returns; the surrounding throw only tells the compiler that the method
            // ends here.
            throw rethrow(t);
        }
    }

    @Override
    public HttpUrl getRealHttpUrl(Call call) {
        AgentLogger.debug("Try to get real HttpUrl from OkHttp3V340RealHttpUrl");
        return this.getHttpUrlFromCall(call);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable, checked or not, propagates unchanged.
        throw (T) thrown;
    }

}
