/*
 * Callbacks MediaScanner sends for each scanned file and for each finished batch.
 */
package com.netease.newsreader.common.album;

import android.net.Uri;

@Deprecated
public interface ScanListener {
    void onFileScanned(String path, Uri uri);
    void onScanBatchDone(String[] paths);
}
