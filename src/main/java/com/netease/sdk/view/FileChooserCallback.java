package com.netease.sdk.view;

import android.net.Uri;

/**
 * Answer of a page's file chooser: the chosen files, or null when nothing was chosen.
 */
public interface FileChooserCallback {
    void onFilesChosen(Uri[] data);
}
