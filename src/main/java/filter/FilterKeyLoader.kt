/*
 * Builds AES material from assets. A 32-byte salt and a 16-byte IV are read from fixed asset
 * names. deriveKey stretches a string into an AES key with PBKDF2 over that salt. decrypt turns a
 * hex string into bytes and runs AES/CBC decryption with the given key and IV. A caller gets the
 * IV from loadIv and a key from deriveKey before calling decrypt.
 */
package filter

import android.content.Context
import java.io.IOException
import java.io.InputStream
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class FilterKeyLoader private constructor(private val context: Context?) {
    companion object {
        fun create(context: Context?) = FilterKeyLoader(context)
    }

    private fun loadAssetBytes(name: String, bytes: ByteArray) {
        readAssetBytes(name, bytes)
    }

    /**
     * Newlines are removed first, then each pair of hex digits becomes one byte; for example
     * "0aFF" gives 10 and -1. An odd trailing digit is dropped because the length is halved with
     * integer division, and a non-hex pair throws NumberFormatException.
     */
    private fun hexToBytes(hex: String): ByteArray {
        val stripped = hex.replace("\n", "")
        val hexLen = stripped.length
        val data = ByteArray(hexLen / 2)
        for (i in 0 until hexLen / 2) {
            val hexString = stripped.substring(i * 2, i * 2 + 2)
            data[i] = hexString.toInt(16).toByte()
        }
        return data
    }

    /**
     * Returns null instead of throwing on any GeneralSecurityException, such as a bad key, a wrong
     * IV length or bad padding. decrypt passes that on as a null result.
     */
    private fun aesCrypt(data: ByteArray?, key: SecretKey?, iv: ByteArray?, e: Boolean) = try {
        val cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING")
        cipher.init(if (e) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
        cipher.doFinal(data);
    } catch (e: GeneralSecurityException) {
        e.printStackTrace()
        null
    }

    private fun loadSalt(): ByteArray {
        val salt = ByteArray (32)
        loadAssetBytes("filter/lfcsa", salt)
        return salt
    }

    private fun readAssetBytes(name: String, bytes: ByteArray): ByteArray? {
        try {
            val inputStream: InputStream? =context?.resources?.assets?.open(name)
            if (inputStream != null) {
                inputStream.read(bytes)
                inputStream.close()
                return bytes
            } }catch (  e:IOException ) {
            e.printStackTrace()
        }
        return null
    }
    /**
     * @param str Hex string.
     */
    fun decrypt(str: String, iv: ByteArray?, key: SecretKey?): String? {
        val dec = aesCrypt(hexToBytes(str), key, iv, false)
        return if (dec == null) {
            null
        } else {
            // Strips padding and control characters at both ends.
            String(dec).trim { it <= ' ' }
        }
    }

    /**
     * @param keyLength key length in bytes.
     */
    fun deriveKey(str: String, keyLength: Int): SecretKey{
        try {
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            // With keyLength 16 the spec asks for a 128-bit key from 100 iterations. The salt is
            // read from assets again on every call.
            val keySpec = PBEKeySpec(str.toCharArray(), loadSalt(), 100, keyLength * 8)
            val keyBytes = factory.generateSecret(keySpec).encoded
            return SecretKeySpec(keyBytes, "AES")
        } catch (e: Exception) {
            throw RuntimeException("Deal with exceptions properly!", e)
        }

    }

    fun loadIv(): ByteArray {
        val iv = ByteArray((16))
        loadAssetBytes("filter/lfciv", iv)
        return iv
    }
}
