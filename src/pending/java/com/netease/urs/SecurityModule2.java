/*
 * Cryptographic operations used while building requests and reading responses: payload encryption,
 * key wrapping and unwrapping, signing, response decryption, token encoding and the package
 * signature. All of these except getPublicKey can report failure as a URSException.
 */
package com.netease.urs;

import com.netease.urs.err.URSException;

public interface SecurityModule2 {

    String getPublicKey();

    String encrypt(String data) throws URSException;

    String sign(String deviceId, String deviceToken, String timeStamp) throws URSException;

    String wrapKey(String key) throws URSException;

    String unwrapKey(String key) throws URSException;

    String getPackageSign() throws URSException;

    EncryptedParams encryptPayload(String payload) throws URSException;

    String decryptResponse(String extra) throws URSException;

    String encodeToken(String text) throws URSException;

}
