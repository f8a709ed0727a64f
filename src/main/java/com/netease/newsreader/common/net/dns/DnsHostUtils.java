/*
 * Checks "a/b" style host-pair strings.
 */
package com.netease.newsreader.common.net.dns;

import android.text.TextUtils;

public class DnsHostUtils {
    /** /分割的host字符串是否合法：须恰好分为两段、两段不相同且不以/开头，如"host1/host1"返回false */
    public static boolean isValidHostMapping(String host){
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String[] hostStr = host.split("/");
        boolean hostError = true;
        if(hostStr.length == 2){
            if(!hostStr[0].equals(hostStr[1])){
                hostError = false;
            }
        }
        // The leading-slash check is needed because "/a" splits into "" and "a", which would
        // otherwise pass. "a/" splits to just ["a"] and fails on length.
        if (host.startsWith("/") || hostError) return false;
        return true;
    }
}
