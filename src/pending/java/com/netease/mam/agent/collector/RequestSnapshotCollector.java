/*
 * Bridges the agent's queued network-request records into the capture library. start registers a
 * CaptureProvider with CaptureManager, and each capture converts every non-null ApmRequestSnapshot
 * in the agent's queue into a RequestSnapshot. shutdown stops the CaptureManager singleton.
 */
package com.netease.mam.agent.collector;

import android.content.Context;

import com.netease.android.extension.ext.CollectionExt;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.collector.processor.RequestSnapshot.ApmRequestSnapshot;

import apm.RequestSnapshot;
import callbacks.CaptureProvider;
import capture.CaptureManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class RequestSnapshotCollector {
    /**
     * The holder class is loaded only when getInstance first reads INSTANCE, so the collector is
     * created lazily and JVM class initialization makes that creation happen once even under
     * concurrent calls.
     */
    private static final class SingletonHolder {
        private static final RequestSnapshotCollector INSTANCE = new RequestSnapshotCollector();
    }

    public static RequestSnapshotCollector getInstance() {
        return RequestSnapshotCollector.SingletonHolder.INSTANCE;
    }

    private static CaptureProvider createCaptureCallback() {
        return new CaptureProvider() {

            @Override
            public List<RequestSnapshot> onCapture() {
                // Null, not an empty list, signals "nothing to report" both when no agent exists
                // and when the queue is empty.
                if (MamAgent.get() == null) {
                    return null;
                }

                Queue<ApmRequestSnapshot> queue = MamAgent.get().getRequestSnapshotQueue();
                if (CollectionExt.isEmpty(queue)) {
                    return null;
                }

                // The loop runs over a copy, and entries are read, not removed, so a request still
                // in the agent's queue appears again in later captures.
                List<ApmRequestSnapshot> apmSnapshotList = new ArrayList<>(queue);

                List<RequestSnapshot> list = new ArrayList<>();

                for (ApmRequestSnapshot apmSnapshot : apmSnapshotList) {
                    if (apmSnapshot == null) {
                        continue;
                    }

                    RequestSnapshot requestSnapshot = new RequestSnapshot();
                    requestSnapshot.setUrl(apmSnapshot.getUrl());
                    requestSnapshot.setStatusCode(apmSnapshot.getStatusCode());
                    requestSnapshot.setTrafficData(apmSnapshot.getTrafficData());

                    // Field names differ between the two types: time becomes totalTime and
                    // recordTimeStamp becomes timestamp.
                    requestSnapshot.setTotalTime(apmSnapshot.getTime());
                    requestSnapshot.setSendStart(apmSnapshot.getSendStart());
                    requestSnapshot.setSendData(apmSnapshot.getSendData());
                    requestSnapshot.setSendEnd(apmSnapshot.getSendEnd());
                    requestSnapshot.setReceiveStart(apmSnapshot.getReceiveStart());
                    requestSnapshot.setReceiveData(apmSnapshot.getReceiveData());
                    requestSnapshot.setReceiveEnd(apmSnapshot.getReceiveEnd());
                    requestSnapshot.setRtt(apmSnapshot.getRtt());
                    requestSnapshot.setTimestamp(apmSnapshot.getRecordTimeStamp());

                    list.add(requestSnapshot);
                }
                return list;
            }
        };
    }

    public void shutdown() {
        CaptureManager.getInstance().shutdown();
    }

    public void start(Context context) {
        // Expects MamAgent.get() to already return an agent, since its config supplies the debug
        // flag; each start builds a new provider.
        CaptureManager.with(context).setDebug(MamAgent.get().getConfig().isDebug()).setCaptureProvider(createCaptureCallback()).start();
    }

    private RequestSnapshotCollector() {}
}
