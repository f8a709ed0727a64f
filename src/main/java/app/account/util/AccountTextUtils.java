/*
 * Converts account strings to and from an encrypted text form. encryptAccountString AES-encrypts
 * the UTF-8 bytes and Base64-encodes the result, and decryptAccountString reverses those steps
 * with the same key literal. Both return an empty string on empty input or on any failed step, so
 * an empty result means either case.
 */
package app.account.util;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.api.base64.IBase64Api;
import com.netease.nr.biz.pc.sync.Encrypt;

import crypto.AesCipher;
import sdk.toggle.ModuleLoader;

public class AccountTextUtils {

    public static String decryptAccountString(String encryptedStr) {
        try {
            if (!TextUtils.isEmpty(encryptedStr)) {
                // The Base64 decoder is fetched through ModuleLoader; a null decode or decrypt
                // result skips the remaining steps and falls through to the empty-string return.
                byte[] bytes = ModuleLoader.getInstance(IBase64Api.class).decode(encryptedStr.getBytes());
                if (bytes != null) {
                    byte[] data = AesCipher.decrypt(bytes, "placeholder16key".getBytes());
                    if (data != null) {
                        return new String(data, "utf-8");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.i("AccountTextUtils", "getAESDecryptedStr error");
			NTLog.e("AccountTextUtils", e);
        }
        return "";
    }

    public static String encryptAccountString(String accountStr) {
        try {
            if (!TextUtils.isEmpty(accountStr)) {
                // Encrypt.getBase64Str turns the cipher bytes into text; any exception here is
                // logged and yields an empty string.
                byte[] data = AesCipher.encrypt(accountStr.getBytes("UTF-8"), "placeholder16key".getBytes());
                return Encrypt.getBase64Str(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.i("AccountTextUtils", "getAESEncryptedStr error");
			NTLog.e("AccountTextUtils", e);
        }
        return "";
    }

}
