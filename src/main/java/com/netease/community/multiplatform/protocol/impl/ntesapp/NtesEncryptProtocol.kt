/*
 * Encrypts the caller's text with CryptoHelper on the channel chosen by "type" and returns the
 * result as a string.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import crypto.CryptoHelper
import org.json.JSONObject
import app.protocol.CallResult

/**
 * ntesapp.encrypt: encrypts "text" for the channel named by "type", like app.encrypt.
 */
class NtesEncryptProtocol : NtesBaseProtocol() {

    override fun getModuleName(): String = "encrypt"

    override fun invokeCallback(params: JSONObject, callback: Callback) {
        val text = params.optString("text")
        // optString returns "" for an absent key, so a missing text fails the same way as an empty
        // one.
        if (text.isEmpty()) {
            callback(CallResult.failure("text不能为空"))
            return
        }
        callback(CallResult.ofString(CryptoHelper.encrypt(text, CryptoHelper.getChannel(params.optString("type")))))
    }
}
