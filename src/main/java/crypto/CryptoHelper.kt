/*
 * Wraps AesCipher and Base64Util for string encryption and decryption, and maps a channel name to
 * one of six fixed keys.
 */
package crypto

import android.text.TextUtils

object CryptoHelper {

    private val defaultChannel = "PLACEHOLDER_KEY1"
    private val financeChannel = "PLACEHOLDER_KEY2"
    private val underpantsChannel = "PLACEHOLDER_KEY3"
    private val notifyChannel = "PLACEHOLDER_KEY4"
    private val pushChannel = "PLACEHOLDER_KEY5"
    private val recommendChannel = "PLACEHOLDER_KEY6"

    fun decrypt(encrypttext: String, key: String): String {
        // Passes the text through Base64Util.decode, then through AesCipher.decrypt with the key's
        // bytes. A null result from the cipher becomes an empty string.
        val result = AesCipher.decrypt(Base64Util.decode(encrypttext.toByteArray()), key.toByteArray())
            ?: return ""
        return String(result)
    }

    fun encrypt(plaintext: String, key: String): String {
        // Applies the same two steps as decrypt in reverse order: the cipher first, then
        // Base64Util.encode.
        return String(Base64Util.encode(AesCipher.encrypt(plaintext.toByteArray(), key.toByteArray())))
    }

    fun getChannel(type: String?): String {
        // A null or empty type becomes "default". Unrecognised names also fall back to the default
        // key; for example, "news" returns defaultChannel.
        val channelType = if (TextUtils.isEmpty(type)) "default" else type
        return when (channelType) {
            "finance" -> financeChannel
            "underpants" -> underpantsChannel
            "notify" -> notifyChannel
            "push" -> pushChannel
            "recommend" -> recommendChannel
            "default" -> defaultChannel
            else -> defaultChannel
        }
    }

}
