/*
 * Fails a bundle with code 5 when its state is 2, otherwise code 6 if demoted, otherwise passes
 * with 0.
 */
package com.netease.cloudmusic.reactnative

import com.netease.cloudmusic.meta.virtual.BundleMetaInfo

class StateChecker : BundleChecker() {

    override fun doCheck(bundle: BundleMetaInfo): Int {
        return when {
            bundle.state == 2 -> 5
            bundle.isDemote -> 6
            else -> 0
        }
    }
}
