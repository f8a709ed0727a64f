/*
 * Keeps one tracer record in an instance field instead of a map, so an instance tracks a single
 * call at a time. getTracerRecord ignores its argument, binding a new call replaces the previous
 * record, and unbinding any call clears it.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.tracer.ITracerRecord;
import com.netease.mam.agent.tracer.TracerRecordImpl;
import com.netease.mam.agent.tracer.TransactionState;

import java.net.InetAddress;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Request;
import okhttp3.Response;

public class MamSingleEventListener extends MamAbstractEventListener {

    /**
     * Null while no call is bound, and again after unbindCall.
     */
    private ITracerRecord<Call, Request, Response, InetAddress> tracerRecord;

    public MamSingleEventListener() {
    }

    public MamSingleEventListener(EventListener.Factory factory) {
        super(factory);
    }

    public static EventListener createMamEventListener(EventListener impl){
        MamAbstractEventListener listener = new MamSingleEventListener();
        if(impl != null) {
            listener.impl = impl;
        }
        return listener;
    }

    @Override
    void bindCall(Call call){
        // When the call is rejected by these checks, the field is left unchanged, so any earlier
        // record stays in place.
        if (call != null && call.request() != null && isUrlLegal(call.request().l())) {
            TransactionState.Builder builder = new TransactionState.Builder();
            tracerRecord = new TracerRecordImpl(builder);
            tracerRecord.callStart(call);
        }
    }

    @Override
    ITracerRecord<Call, Request, Response, InetAddress> getTracerRecord(Call call) {
        return tracerRecord;
    }

    @Override
    public void unbindCall(Call call) {
        tracerRecord = null;
    }

}
