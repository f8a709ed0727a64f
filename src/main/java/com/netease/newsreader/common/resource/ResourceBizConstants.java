/*
 * Lists the business kinds of downloadable resources. Each constant's name is the key used in the
 * network data, the database rows and the in-memory caches, and the static helpers check string
 * keys against these names.
 */
package com.netease.newsreader.common.resource;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public enum ResourceBizConstants {
    rewardProps,
    chatGift,
    beeGift,
    emotion;

    /**
     * Compares exact names with TextUtils.equals, so a null or unknown name returns false.
     */
    static boolean containsKey(String name) {
        ResourceBizConstants[] values = ResourceBizConstants.values();
        for(ResourceBizConstants value: values) {
            if(TextUtils.equals(value.name(), name)) {
                return true;
            }
        }
        return false;
    }

    static List<String> getValidKeys() {
        List<String> ret = new ArrayList<>();
        ResourceBizConstants[] values = ResourceBizConstants.values();
        for(ResourceBizConstants value: values) {
            ret.add(value.name());
        }
        return ret;
    }

    /**
     * Checks first because valueOf throws for an unknown or null name; this method returns null in
     * those cases instead.
     */
    static ResourceBizConstants getValue(String name) {
        return containsKey(name) ? ResourceBizConstants.valueOf(name) : null;
    }
}
