/*
 * Process-wide set of Long ids, created lazily through the holder class, that remembers which ids
 * have been seen.
 */
package com.netease.nimlib.session;

import java.util.HashSet;
import java.util.Set;

public class SeenIdSet {

    private final Set<Long> ids = new HashSet<>();

    /**
     * Returns false when the id was already present, so a caller can skip repeats.
     */
    public boolean add(Long idServer) {
        return ids.add(idServer);
    }

    private SeenIdSet() {
    }

    public static SeenIdSet getInstance() {
        return SeenIdSetHolder.INSTANCE;
    }

    private static class SeenIdSetHolder {

        public static final SeenIdSet INSTANCE = new SeenIdSet();
    }
}
