/*
 * Abstract presenter for the album grid that fixes AlbumBasePresenter to AlbumFile items and an
 * AlbumItemView view. It adds config changes with an optional clear-all, file clicks, check-state
 * changes and loading a file list.
 */
package album.contract;

import android.app.Activity;

import com.netease.newsreader.common.album.AlbumFile;

import java.util.List;

import widget.AlbumWidget;

public abstract class AlbumPresenter extends AlbumBasePresenter<AlbumFile, AlbumItemView> {

    public AlbumPresenter(Activity activity, AlbumItemView playerView) {
        super(activity, playerView);
    }

    public abstract void onConfigChanged(AlbumWidget config, boolean needClearAll);

    public abstract void onFileClick(AlbumFile file);

    public abstract void onCheckChanged(boolean isChecked, boolean hasMedia, CharSequence text);

    public abstract void loadFiles(List<AlbumFile> fileList);
}
