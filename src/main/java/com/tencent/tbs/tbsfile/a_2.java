/*
 * Compile-time constants for this library build: the build type, the package name (duplicated in a
 * deprecated field), a version name, and a few flag and placeholder values.
 */
package com.tencent.tbs.tbsfile;

public final class a_2 {
    public static final String i = "buildinAssetsOnly";
    public static final String e = "";
    public static final String g = "";
    public static final int f = -1;
    public static final String d = "release";
    public static final boolean a = false;
    public static final Boolean h = Boolean.valueOf(true);
    @Deprecated
    public static final String c = "com.tencent.tbs.tbsfile";
    public static final String b = "com.tencent.tbs.tbsfile";
    public static final String j = "1.0.5.6000030.20231109143447";
}
