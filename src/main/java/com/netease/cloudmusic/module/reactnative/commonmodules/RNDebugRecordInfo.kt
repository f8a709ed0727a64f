package com.netease.cloudmusic.module.reactnative.commonmodules

/**
 * Debug server address remembered for one RN module (see RNSettings.setRNDebugRecord). Stored as
 * JSON with the field names module, ip and port.
 */
class RNDebugRecordInfo {
    var module: String? = null
    var ip: String? = null
    var port: String? = null
}
