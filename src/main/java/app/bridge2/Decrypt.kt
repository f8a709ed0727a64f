/*
 * Decrypts the given text with the channel chosen by "type" and returns the plain string to the
 * caller.
 */
package app.bridge2

import crypto.CryptoHelper
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult

class Decrypt: BaseJsPlugin() {

    override fun getDefaultModuleName(): String = "app"

    override fun getModuleName(): String = "decrypt"

    override fun invokeCallback(params: JSONObject, callback: Function1<CallResult, Unit>) {
        //需要解密的密文
        val str = params.optString("text", null) ?: return callback.invoke(CallResult.FACTORY.failure("text不能为空"))
        //Channel渠道
        val type = params.optString("type")

        val decryptedContent =
            CryptoHelper.decrypt(str, CryptoHelper.getChannel(type))

        callback.invoke(CallResult.FACTORY.ofString(decryptedContent))
    }
}
