/*
 * Turns one bundle's metadata into a single debug status that says which kind of React Native
 * bundle was loaded. updateBundleRnVersion caches the version and the basic version, then branches
 * on bundleRnVersion to one of four reporters. Each reporter builds a multi-line message from the
 * cached versions plus the bundle's gray flag. Only the 0.70 variants report SUCCESS; a 0.60 text
 * bundle is reported as ERROR, and a missing or unrecognised version as INFO.
 */
package com.netease.cloudmusic.module.reactnative.debug

import com.netease.cloudmusic.meta.virtual.BundleMetaInfo

class BundleVersionDebugInfoUpdater : DefaultBundleDebugInfoUpdater() {

    /**
     * Written only by updateBundleRnVersion. A reporter called directly shows empty strings, or
     * the versions of the previous bundle.
     */
    private var basicVersion: String  = ""
    private var bundleVersion: String = ""

    private companion object {
        const val MISS_BUNDLE_FILE = 0
        const val BUNDLE_RN_VER_60 = 1
        const val BUNDLE_RN_VER_70 = 2
    }

    fun hit60JsBundle(bundle: BundleMetaInfo) {
        updateDebugInfo(
            DebugInfoCode.ERROR,
            "0.60版本JS文本bundle\n"+
            "bundleVersion:${bundleVersion}\n"+
            "basicVersion:${basicVersion}\n"+
            "isGray: ${bundle.isGray}"
        )
    }

    fun hit70HermesBundle(bundle: BundleMetaInfo) {
        updateDebugInfo(
            DebugInfoCode.SUCCESS,
            "0.70版本Hermes字节码bundle\n"+
            "bundleVersion:${bundleVersion}\n"+
            "basicVersion:${basicVersion}\n"+
            "isGray: ${bundle.isGray}"
        )
    }

    fun hit70JsBundle(bundle: BundleMetaInfo) {
        updateDebugInfo(
            DebugInfoCode.SUCCESS,
            "0.70版本JS文本bundle\n"+
                    "bundleVersion:${bundleVersion}\n"+
                    "basicVersion:${basicVersion}\n"+
                    "isGray: ${bundle.isGray}"
        )
    }

    fun missNetworkBundle(bundle: BundleMetaInfo) {
        updateDebugInfo(
            DebugInfoCode.INFO,
            "未找到bundle文件，可能是调试应用\n"+
                    "bundleVersion:${bundleVersion}\n"+
                    "basicVersion:${basicVersion}\n"+
                    "isGray: ${bundle.isGray}"
        )
    }

    /**
     * For example, bundleRnVersion 2 with isHermes true reaches hit70HermesBundle, while a value
     * such as 5 takes the last branch and is reported like a missing file.
     */
    fun updateBundleRnVersion(bundle: BundleMetaInfo) {
        basicVersion = bundle.basicVersion
        bundleVersion = bundle.version
        if (bundle.bundleRnVersion == MISS_BUNDLE_FILE) {
            missNetworkBundle(bundle)
        } else if (bundle.bundleRnVersion == BUNDLE_RN_VER_60) {
            hit60JsBundle(bundle)
        } else if (bundle.bundleRnVersion == BUNDLE_RN_VER_70) {
            if (bundle.isHermes) {
                hit70HermesBundle(bundle)
            } else {
                hit70JsBundle(bundle)
            }
        } else {
            missNetworkBundle(bundle)
        }
    }
}
