package com.netease.cloudmusic.reactnative.network

/**
 * Packing of a downloaded bundle: none (a patch file), zip, or xz.
 */
enum class ZipType {
    TYPE_NONE,
    TYPE_ZIP,
    TYPE_XZ
}
