/*
 * Forwards each Base64 call unchanged to the matching static helper in Base64Util. It adds no
 * checks, defaults or conversion of its own. It is the working counterpart of NullBase64Api, and
 * both implement IBase64Api.
 */
package com.netease.newsreader.support.api.base64;

import crypto.Base64Util;

class Base64Api implements IBase64Api {
    @Override
    public byte[] encode(byte[] input, int flags) throws RuntimeException {
        // The flags value passes straight through, so its meaning is whatever Base64Util gives it.
        return Base64Util.encode(input,flags);
    }

    @Override
    public byte[] decode(byte[] input) {
        return Base64Util.decode(input);
    }

    @Override
    public String encode(String s, String enc) {
        return Base64Util.encode(s,enc);
    }

    @Override
    public String encode(String s) {
        return Base64Util.encode(s);
    }

    @Override
    public String decode(String str, String enc) {
        return Base64Util.decode(str,enc);
    }

    @Override
    public String decode(String str) {
        return Base64Util.decode(str);
    }
}
