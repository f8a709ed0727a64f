/*
 * Supplies the shared FCS manager, an upload manager chosen by cache key and domain, and the
 * high-availability configuration.
 */
package com.netease.nimlib.biz.upload;

import com.netease.nimlib.highavailable.HighAvailableConfig;

/**
 * 高可用FCS能力provider接口
 */
public interface FcsProvider {

    /**
     * FCS 管理类
     */
    FcsManagerBase getManager();

    AbstractFcsManager getUploadTask(final String cacheKey, final int domain);

    HighAvailableConfig getHighAvailableConfig();
}
