/*
 * Serializable key-value record carrying group, type, version, value and an integer expiry time.
 */
package com.netease.support.oskv.hwkv;

import java.io.Serializable;

public class HWKVApi$KVBean implements Serializable {
    public String key;

    public String group;

    public String type;

    public int version;

    public String value;

    public int expireTime;
}
