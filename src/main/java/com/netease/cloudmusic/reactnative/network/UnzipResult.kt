/*
 * Carries an unpack outcome: the output file, a status where 0 means success, a version and a
 * message.
 */
package com.netease.cloudmusic.reactnative.network

import java.io.File

class UnzipResult {
    var file: File? = null
    var status: Int = 0
    var version: Int = 0
    var message = ""

    fun isSuccess(): Boolean {
        return status == 0
    }

    companion object
}
