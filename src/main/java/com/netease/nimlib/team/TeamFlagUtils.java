/*
 * Reads and changes single bits of a long flag word: testFlag reports whether any bit of the mask
 * is set, and applyFlag ORs the mask in or ANDs its complement out, here for masks 0x1 and 0x2.
 */
package com.netease.nimlib.team;

public class TeamFlagUtils {

    private static boolean testFlag(long flag, long check) {
        return (flag & check) != 0;
    }

    private static long applyFlag(long flag, boolean set, long check) {
        if (set) {
            return flag | check;
        } else {
            return flag & ~check;
        }
    }

    public static boolean hasFlag1(long flag) {
        return testFlag(flag, 0x1);
    }

    public static long withFlag1(long original, boolean set) {
        return applyFlag(original, set, 0x1);
    }

    public static boolean hasFlag2(long flag) {
        return testFlag(flag, 0x2);
    }

    public static long withFlag2(long original, boolean set) {
        return applyFlag(original, set, 0x2);
    }
}
