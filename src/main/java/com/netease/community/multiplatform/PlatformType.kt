/*
 * Names the two container kinds, H5 and RN, a protocol serves.
 */
package com.netease.community.multiplatform

enum class PlatformType {
    H5, RN 
}
