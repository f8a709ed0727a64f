package com.netease.cloudmusic.module.reactnative

/**
 * Constants of the RN SDK. sdkVersion names the bundle directory ("bundle-<v>") and the bundle
 * database ("rn-<v>.db"), and is reported with monitor events; changing it starts a fresh
 * bundle store.
 */
object RNConst {
    const val sdkVersion = "1"
}
