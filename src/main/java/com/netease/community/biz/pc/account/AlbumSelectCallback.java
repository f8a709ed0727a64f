/*
 * Receives the album picker's result and uses only its first file. When that file has a media URI,
 * it builds an ImagePickListener from the dialog's upload strategy and source tag and hands it the
 * URI, which starts cropping. A null or empty list, a null file or a missing URI does nothing.
 */
package com.netease.community.biz.pc.account;

import androidx.fragment.app.FragmentActivity;

import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.Callback2;

import java.util.List;

class AlbumSelectCallback implements Callback2<List<AlbumFile>> {

    final PictureSelectorDialog dialog;

    final FragmentActivity activity;

    AlbumSelectCallback(PictureSelectorDialog dialog, FragmentActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onResult(List<AlbumFile> result) {
        if (result != null && !result.isEmpty()) {
            AlbumFile albumFile = result.get(0);
            if (albumFile != null && albumFile.getMediaUri() != null) {
                // The strategy and tag are read from the dialog when the result arrives, not when
                // this callback is created.
                PictureSelectorDialog.ImagePickListener listener = new PictureSelectorDialog.ImagePickListener(PictureSelectorDialog.getSelectorController(dialog), activity, PictureSelectorDialog.getSourceTag(dialog));
                listener.onPicked(albumFile.getMediaUri());
            }
        }
    }
}
