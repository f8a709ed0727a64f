/*
 * Implements every Base64 call as a no-op that ignores its input. The byte forms return a fresh
 * empty array and the string forms return an empty string, so callers never get null from it.
 */
package com.netease.newsreader.support.api.base64;

class NullBase64Api implements IBase64Api {
    @Override
    public byte[] encode(byte[] input, int flags) throws RuntimeException {
        return new byte[0];
    }

    @Override
    public byte[] decode(byte[] input) {
        return new byte[0];
    }

    @Override
    public String encode(String s, String enc) {
        return "";
    }

    @Override
    public String encode(String s) {
        return "";
    }

    @Override
    public String decode(String str, String enc) {
        return "";
    }

    @Override
    public String decode(String str) {
        return "";
    }
}
