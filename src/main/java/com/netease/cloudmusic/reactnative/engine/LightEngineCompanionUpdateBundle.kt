/*
 * Bundle-update callback that accepts the bundle info and error code and does nothing with either.
 */
package com.netease.cloudmusic.reactnative.engine

import com.netease.cloudmusic.meta.virtual.BundleMetaInfo

object LightEngineCompanionUpdateBundle : (BundleMetaInfo?, Int) -> Unit {
    override fun invoke(bundleInfo: BundleMetaInfo?, errorCode: Int) {
    }
}
