/*
 * Contract for a string cipher with an initialize step, a key getter, and string encrypt and
 * decrypt calls.
 */
package com.netease.urs;

public interface CryptoProvider {

    void initialize() throws Exception;

    String getKey();

    String encrypt(String data) throws Exception;

    String decrypt(String data) throws Exception;

}
