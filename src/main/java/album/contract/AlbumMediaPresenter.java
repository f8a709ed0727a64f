/*
 * Abstract presenter for the media picker screen, bound to an AlbumFolderView through
 * BasePresenter. Subclasses open the album with grid column, padding and margin values, a maximum
 * size, a resource config, camera support and a request code. Folders are switched through a popup
 * or a folder list that is styled by ViewStyler and reports dismissal through DismissCallback. The
 * files of the chosen folder are then loaded, refreshed or reloaded, and the camera entry can be
 * shown, hidden or fetched as a View.
 */
package album.contract;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.album.BasePresenter;

import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.AlbumFolder;
import com.netease.newsreader.common.album.app.album.AlbumMediaResConfig;

import java.util.List;

import callback.DismissCallback;
import widget.AlbumWidget;
import ui.style.ViewStyler;

public abstract class AlbumMediaPresenter extends BasePresenter<AlbumFolderView> {


    public AlbumMediaPresenter(Activity activity, AlbumFolderView playerView) {
        super(activity, playerView);
    }

    public abstract void onPositionChanged(int position);

    /**
     * The int what travels with the new file list; its meaning is set by the implementing
     * subclass.
     */
    public abstract void onFileListChanged(int what, List<AlbumFile> files);

    public abstract void onFilesReady(List<AlbumFile> files);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void setCameraVisible(boolean isVisible);

    public abstract void openAlbum(AlbumWidget config, int column, int padding, int margin, int maxSize, AlbumMediaResConfig resConfig, boolean supportCamera, int requestCode);

    public abstract void openFolderSwitch(FragmentActivity activity, AlbumWidget config, List<String> pops, ViewStyler styler, DismissCallback callback);

    public abstract void onRefresh(AlbumWidget config);

    public abstract void loadFiles(AlbumFolder folder, List<AlbumFile> files, boolean curAll);

    /**
     * Takes the same inputs as loadFiles plus camera support and a count, all handed to the
     * subclass unchanged.
     */
    public abstract void loadFilesWithCount(AlbumFolder folder, List<AlbumFile> files, boolean curAll, boolean supportCamera, int count);

    public abstract void refresh();

    public abstract void hideCamera();

    public abstract View getCameraView();

    public abstract boolean isMultiSelect();

    public abstract void showFolderList(FragmentActivity activity, View anchor, AlbumWidget config, List<AlbumFolder> folderList, int height, ViewStyler styler, DismissCallback callback);

    public abstract void reload();
}
