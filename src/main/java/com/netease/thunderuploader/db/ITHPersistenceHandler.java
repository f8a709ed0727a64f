package com.netease.thunderuploader.db;

/**
 * Stores THUploadInfo records keyed by a file path plus that file's MD5; lookup and delete take
 * the same pair.
 */
public interface ITHPersistenceHandler {

    /**
     * Get nos info.
     *
     * @param filePath
     * @param fileMd5
     * @return Files nos info.
     */
    THUploadInfo getUploadInfo(String filePath, String fileMd5);

    /**
     * Save nos info.
     *
     * @param uploadInfo
     */
    void saveUploadInfo(THUploadInfo uploadInfo);

    /**
     * Delete nos info.
     *
     * @param filePath
     * @param fileMd5
     */
    void clearUploadInfo(String filePath, String fileMd5);
}
