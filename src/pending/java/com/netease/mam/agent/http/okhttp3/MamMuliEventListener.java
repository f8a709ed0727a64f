/*
 * Keeps tracer records in a static concurrent map keyed by Call, so every instance of this
 * listener shares one table and calls running at the same time each keep their own record.
 * bindCall adds an entry and unbindCall removes it.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.tracer.ITracerRecord;
import com.netease.mam.agent.tracer.TracerRecordImpl;
import com.netease.mam.agent.tracer.TransactionState;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Request;
import okhttp3.Response;

public class MamMuliEventListener extends MamAbstractEventListener {

    private static final int DEFAULT_MAP_SIZE = 16;
    /**
     * An entry lives from bindCall until callEnd, callFailed or connectFailed calls unbindCall.
     */
    private static final Map<Call, ITracerRecord<Call, Request, Response, InetAddress>> mRecords = new ConcurrentHashMap<>(DEFAULT_MAP_SIZE);

    public MamMuliEventListener() {
    }

    public MamMuliEventListener(EventListener.Factory factory) {
        super(factory);
    }

    /**
     * Wraps an existing listener as the delegate without a factory, so setImpl never replaces it.
     * A null argument gives a listener that only traces.
     */
    public static EventListener createMamEventListener(EventListener impl){
        MamAbstractEventListener listener = new MamMuliEventListener();
        if(impl != null) {
            listener.impl = impl;
        }
        return listener;
    }

    @Override
    void bindCall(Call call) {
        // Only calls with a request whose URL passes isUrlLegal get a record. The call check also
        // keeps null out of the ConcurrentHashMap, which rejects null keys.
        if (call != null && call.request() != null && isUrlLegal(call.request().l())) {
            TransactionState.Builder builder = new TransactionState.Builder();
            ITracerRecord<Call, Request, Response, InetAddress> record = new TracerRecordImpl(builder);
            // The record gets callStart here because the base callStart only forwards to impl
            // after binding.
            record.callStart(call);
            mRecords.put(call, record);
        }
    }

    @Override
    ITracerRecord<Call, Request, Response, InetAddress> getTracerRecord(Call call) {
        return mRecords.get(call);
    }

    @Override
    public void unbindCall(Call call) {
        mRecords.remove(call);
    }

}
