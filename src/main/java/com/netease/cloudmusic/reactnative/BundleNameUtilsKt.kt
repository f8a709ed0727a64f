/*
 * Reports a bundle as scoped when its module name contains '@' anywhere.
 */
package com.netease.cloudmusic.reactnative

import com.netease.cloudmusic.meta.virtual.BundleMetaInfo

fun isScopedModule(bundle: BundleMetaInfo): Boolean {
    return bundle.moduleName.contains("@")
}
