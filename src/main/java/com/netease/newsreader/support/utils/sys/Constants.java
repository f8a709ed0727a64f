/*
 * Holds a shared string used as the file provider authority.
 */
package com.netease.newsreader.support.utils.sys;

public class Constants {
    /** AndroidManifest.xml里的对应的android:authorities字段内容 */
    public static final String FILE_AUTHORITY = "com.netease.community.provider";
}
