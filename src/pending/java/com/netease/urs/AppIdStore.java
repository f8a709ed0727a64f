/*
 * Declares access to a cached app id, its init state, clearing it, and callback-based
 * initialization.
 */
package com.netease.urs;

import com.netease.urs.export.URSCallback;

public interface AppIdStore {

    String getAppIdFromCache();

    boolean isInited();

    void clearAppId();

    void ensureInit(URSCallback<String> callback);
    
    @Deprecated
    String getOnlyForCompatOldApiKey();
}
