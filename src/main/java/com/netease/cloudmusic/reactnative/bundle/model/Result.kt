/*
 * Generic serializable reply pairing a numeric code with a message and an optional payload.
 */
package com.netease.cloudmusic.reactnative.bundle.model

import com.netease.cloudmusic.core.reactnative.IRNNoProguard
import java.io.Serializable

data class Result<out T>(
    val code: Int,
    val message: String = "",
    val data: T?,
) : IRNNoProguard, Serializable {
    companion object {
        private const val serialVersionUID = -90000056L

        const val CODE_SUCCESS = 0

        const val CODE_REQUEST_ERR = -1

        /**
         * Builds code 0 with an empty message around the given data.
         */
        fun <T> success(data: T) = Result(CODE_SUCCESS, data = data)
    }

    /**
     * Only code 0 counts as success; -1 or any other code is failure.
     */
    fun isSuccess(): Boolean {
        return code == CODE_SUCCESS
    }
}
