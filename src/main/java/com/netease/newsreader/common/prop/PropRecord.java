/*
 * Process-wide singleton that remembers, per docId, a prop URL and prop id pair, and separately a
 * clear flag. The two maps are independent: put fills only the pair, while setClearFlag and
 * resetClearFlag touch only the flag. Lookups with a null or unknown docId return an empty string
 * or false.
 */
package com.netease.newsreader.common.prop;

import android.util.Pair;

import java.util.HashMap;

public enum PropRecord {
    instance;

    /**
     * Pair.first is the prop URL and second is the prop id, matching the argument order of put.
     */
    private HashMap<String, Pair<String, String>> propRecords = new HashMap<>();

    private HashMap<String, Boolean> propClearRecords = new HashMap<>();

    public String getPropId(String docId) {
        if (docId == null || propRecords.get(docId) == null) {
            return "";
        }
        return propRecords.get(docId).second;
    }

    public String getPropUrl(String docId) {
        if (docId == null || propRecords.get(docId) == null) {
            return "";
        }
        return propRecords.get(docId).first;
    }

    public boolean isClear(String docId) {
        // An unknown docId reads as false, the same as after resetClearFlag.
        return docId == null || propClearRecords.get(docId) == null ? false : propClearRecords.get(docId);
    }

    public boolean isRewardProp(String docId) {
        if (docId == null) {
            return false;
        }
        // True once put has run for this docId, even if the URL and id it stored were null.
        return propRecords.containsKey(docId);
    }

    public void put(String docId, String propUrl, String propId) {
        propRecords.put(docId, new Pair<>(propUrl, propId));
    }

    public void resetClearFlag(String docId) {
        if (docId != null) {
            propClearRecords.put(docId, false);
        }
    }

    public void setClearFlag(String docId) {
        if (docId != null) {
            propClearRecords.put(docId, true);
        }
    }


}
