/*
 * Enumerates the two platform kinds, H5 and RN, as plain constants.
 */
package com.netease.community.multiplatform.protocol.core

/**
 * 平台类型
 */
enum class PlatformType {

    H5,

    RN

}
