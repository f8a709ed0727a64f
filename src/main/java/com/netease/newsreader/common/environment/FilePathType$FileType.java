/*
 * Seven plain file-content constants, IMG through OTHER, with no fields.
 */
package com.netease.newsreader.common.environment;

/**
 * 文件类型
 */
public enum FilePathType$FileType {
    IMG, ZIP, VIDEO, AUDIO, FILE, APK, OTHER
}
