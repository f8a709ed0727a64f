/*
 * Declares Base64 encode and decode for byte arrays and for strings; the string overloads also
 * accept an enc argument.
 */
package com.netease.newsreader.support.api.base64;

import toggle.IApi;

public interface IBase64Api extends IApi {
    byte[] encode(byte[] input, int flags) throws RuntimeException;
    byte[] decode(byte[] input);
    String encode(String s, String enc);
    String encode(String s);
    String decode(String s, String enc);
    String decode(String s);
}
