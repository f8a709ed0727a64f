/*
 * Wraps a cache-fetching processor with an optional caller-supplied check. The cached bundle is
 * fetched, and if the check rejects it, the bundle is deleted from the cache and null is returned,
 * so callers treat the bundle as missing.
 */
package com.netease.cloudmusic.reactnative

import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.reactnative.bundle.BundleCacheManager

/**
 * 自定义 Bundle 校验处理器，不参与监控
 */
internal class BundleValidator(private val fetchProcessor: ObtainBundleCacheProcessor, private val validator: ((bundle: BundleMetaInfo) -> Boolean)?): BundleProcessor<BundleMetaInfo>() {
    override fun loadBundle(): BundleMetaInfo? {
        val bundle = fetchProcessor.process()
        if (bundle != null && validator != null) {
            // 校验不通过时删除
            if (!validator.invoke(bundle)) {
                BundleCacheManager.deleteBundle(bundle.id, bundle.moduleName, "validator")
                return null
            }
        }
        return bundle
    }

    override fun getName() = "BundleValidator"

    /**
     * Returning true keeps this processor out of monitoring.
     */
    override fun isMonitorDisabled(): Boolean {
        return true
    }
}
