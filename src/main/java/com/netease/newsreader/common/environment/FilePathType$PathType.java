/*
 * Five plain storage-location constants with no fields or methods.
 */
package com.netease.newsreader.common.environment;

/**
 * 文件存放位置类型
 */
public enum FilePathType$PathType {
    IMG, APK, FONT, DATA, OTHER
}
