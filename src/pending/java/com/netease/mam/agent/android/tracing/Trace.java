/*
 * Holds one traced entry: a signature, a type name, a caller-supplied entry time, an exit time, an
 * optional UUID, and links to a previous Trace and a TraceMachine. complete() closes it once,
 * filling in the exit time from the system clock if none was set.
 */
package com.netease.mam.agent.android.tracing;

import com.netease.mam.agent.util.AgentLogger;

import java.util.UUID;

public class Trace {
    public Trace previousTrace;
    private long entryTimestamp;
    /**
     * Zero means not yet set, and complete() then fills it in.
     */
    private long exitTimestamp = 0;
    private String signature;
    private String typeName;
    private boolean isComplete = false;
    public TraceMachine traceMachine;
    private UUID uuID;

    public Trace(String signature, String typeName, long current, TraceMachine traceMachine) {
        this.signature = signature;
        this.typeName = typeName;
        entryTimestamp = current;
        this.traceMachine = traceMachine;
    }

    /**
     * Only the first call has an effect; later calls only log a warning and leave state untouched.
     */
    public void complete() {
        if (isComplete) {
            AgentLogger.warn("Attempted to double complete trace " + uuID.toString());
            return;
        } else {
            // An exit time set earlier through setExitTimestamp is kept. Because 0 marks it unset,
            // an explicit exit of 0 is replaced by the current time in milliseconds.
            if (exitTimestamp == 0)
                exitTimestamp = System.currentTimeMillis();
            isComplete = true;
        }
    }

    public long getEntryTimestamp() {
        return entryTimestamp;
    }

    public long getExitTimestamp() {
        return exitTimestamp;
    }

    public String getSignature() {
        return signature;
    }

    public String getTypeName() {
        return typeName;
    }

    public UUID getUuID() {
        return uuID;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setEntryTimestamp(long entryTimestamp) {
        this.entryTimestamp = entryTimestamp;
    }

    public void setExitTimestamp(long exitTimestamp) {
        this.exitTimestamp = exitTimestamp;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUuID(UUID uuID) {
        this.uuID = uuID;
    }
}
