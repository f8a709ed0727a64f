/*
 * Asks the system media scanner to index files, one batch of paths at a time. Batches wait in a
 * FIFO queue. scanNext starts the next batch only when no batch is pending and the connection is
 * down: it stores the batch and connects. On connect, each path is sent for scanning with a MIME
 * type guessed from its extension. Completion callbacks are counted; when the count reaches the
 * batch size, the scanner disconnects, notifies the listener, clears the batch and moves on to the
 * next one.
 */
package com.netease.newsreader.common.album;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.LinkedList;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    /**
     * Each entry is one batch of paths, consumed front first.
     */
    private LinkedList<String[]> scanQueue = new LinkedList<>();

    private MediaScannerConnection connection;
    private ScanListener listener;

    /**
     * The batch currently being scanned; null means no batch is in progress. scannedCount counts
     * its completed files.
     */
    private String[] pendingPaths;
    private int scannedCount = 0;

    @Deprecated
    public MediaScanner(Context context, ScanListener listener) {
        this(context);
        this.listener = listener;
    }

    public MediaScanner(Context context) {
        // The connection is bound to the application context, so it does not hold a reference to
        // an activity.
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    private void scanNext() {
        // Does nothing while a batch is in progress or the queue is empty, so only one batch is
        // handled at a time.
        if (isConnected() || (pendingPaths != null) || (scanQueue.size() <= 0)) {
            return;
        }
        String[] toScan = scanQueue.remove(0);
        pendingPaths = toScan;
        connection.connect();
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    public void scanFile(String path) {
        enqueue(new String[]{path});
    }

    /**
     * Null or empty arrays are ignored. Synchronized, so enqueuing and the scanner callbacks do
     * not change the queue or the batch state at the same time.
     */
    public synchronized void enqueue(String[] paths) {
        if (paths != null && paths.length > 0) {
            scanQueue.add(paths);
            scanNext();
        }
    }

    @Override
    public synchronized void onMediaScannerConnected() {
        for (String path : pendingPaths) {
            // The extension is taken from the path as a URL. The lookup may return a null MIME
            // type, and that null is passed on to scanFile.
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
            connection.scanFile(path, mimeType);
        }
    }

    @Override
    public synchronized void onScanCompleted(String path, Uri uri) {
        if (this.listener != null) {
            listener.onFileScanned(path, uri);
        }
        scannedCount++;
        // Example: with a batch of 3 paths, the third completion disconnects, reports the batch,
        // resets the counter to 0 and starts the next queued batch.
        if (scannedCount == pendingPaths.length) {
            connection.disconnect();
            if (this.listener != null) {
                listener.onScanBatchDone(pendingPaths);
            }
            scannedCount = 0;
            pendingPaths = null;
            scanNext();
        }

    }
}
