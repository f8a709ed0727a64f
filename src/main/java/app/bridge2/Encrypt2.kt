/*
 * Encrypts the given text with the channel chosen by "type" and returns the cipher string to the
 * caller.
 */
package app.bridge2

import crypto.CryptoHelper
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult

class Encrypt2 : BaseJsPlugin() {

    override fun getDefaultModuleName(): String = "app"

    override fun getModuleName(): String = "encrypt"

    override fun invokeCallback(params: JSONObject, callback: Function1<CallResult, Unit>) {
        //需要加密的原文
        val str = params.optString("text").takeIf { it.isNotEmpty() } ?: return callback.invoke(CallResult.FACTORY.failure("text不能为空"))
        //Channel渠道
        val type = params.optString("type")

        val encryptContent = CryptoHelper.encrypt(str, CryptoHelper.getChannel(type))

        callback.invoke(CallResult.FACTORY.ofString(encryptContent))
    }
}
