// Stand-in for the HTTPDNS SDK's log switch; no package registry serves the SDK.
package com.netease.httpdns.log;

public class DNSLog {
    public static boolean DEBUG;

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }
}
