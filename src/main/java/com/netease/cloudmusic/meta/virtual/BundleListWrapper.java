package com.netease.cloudmusic.meta.virtual;

import java.io.Serializable;
import java.util.List;

/**
 * The prefetched bundle list: the bundles to hold (rnInfos) and the pre-request config (apiConfig).
 */
public class BundleListWrapper implements Serializable {
    private static final long serialVersionUID = 1L;

    private Object apiConfig;
    private List<BundleMetaInfo> rnInfos;

    public Object getApiConfig() {
        return apiConfig;
    }

    public void setApiConfig(Object apiConfig) {
        this.apiConfig = apiConfig;
    }

    public List<BundleMetaInfo> getRnInfos() {
        return rnInfos;
    }

    public void setRnInfos(List<BundleMetaInfo> rnInfos) {
        this.rnInfos = rnInfos;
    }
}
