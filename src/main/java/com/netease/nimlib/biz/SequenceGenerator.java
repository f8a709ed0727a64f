package com.netease.nimlib.biz;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceGenerator {

    private static AtomicInteger sequence = new AtomicInteger(1);

    // keep-alive sequences stay below 1000 (restarting at 2), all others stay within [1000, 32767]
    public static short nextSequence(boolean isKeepAlive) {
        // One counter is shared by both channels. A keep-alive value of 1000 or more resets to 2.
        // Other values outside [1000, 32767] reset to 1000. Example: counter 999, keep-alive call,
        // increments to 1000, returns 2.
        int seq = sequence.addAndGet(1);
        if (isKeepAlive && seq >= 1000) {
            return trySetSequence(seq, (short) 2, true);
        }
        if (!isKeepAlive && (seq < 1000 || seq > 32767)) {
            return trySetSequence(seq, (short) 1000, false);
        }
        return (short) seq;
    }

    /**
     * try to reset sequence to the target value
     *
     * @param originSeq the original value of current sequence
     * @param targetSeq expected value to set to the sequence
     * @param isKeepAliveChannel is keep alive channel
     * @return targetSeq if set successful, otherwise a newly generated sequence
     */
    private static short trySetSequence(int originSeq, short targetSeq, boolean isKeepAliveChannel) {
        // The CAS fails if another thread moved the counter first. In that case it retries with a
        // fresh increment.
        return sequence.compareAndSet(originSeq, targetSeq) ? targetSeq : nextSequence(isKeepAliveChannel);
    }
}
