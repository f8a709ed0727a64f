/*
 * Holds five preference key strings built once from a shared prefix and an index, so index 0 gives
 * "galaxy_pref_key_0".
 */
package com.netease.galaxy;

class PrefKeys
{
    static final String prefKey0 = buildKey(0);

    static final String prefKey1 = buildKey(1);

    static final String prefKey2 = buildKey(2);

    static final String prefKey3 = buildKey(3);

    static final String prefKey4 = buildKey(4);

    private static String buildKey(int index)
    {
        return "galaxy_pref_key_" + index;
    }
}
