/*
 * Holds album picking state in static fields behind a lazily created singleton: the selected
 * media, the media to preview, a shared AlbumMediaResConfig and a selection limit that starts at
 * 1. Callers read and replace this state through the instance. clear empties both lists and
 * restores the limit of 1 but keeps the config.
 */
package album.media;

import com.netease.community.modules.publish.api.bean.MediaInfoBean;
import com.netease.newsreader.common.album.app.album.AlbumMediaResConfig;

import java.util.ArrayList;
import java.util.List;

public class SelectedMediaManager {

    private static SelectedMediaManager instance;

    private static List<MediaInfoBean> selectedMedia = new ArrayList<>();

    private static List<MediaInfoBean> previewMedia = new ArrayList<>();

    private static AlbumMediaResConfig albumConfig = new AlbumMediaResConfig();

    private static int selectionLimit = 1;

    public static synchronized SelectedMediaManager getInstance() {
        if (instance == null) {
            instance = new SelectedMediaManager();
        }
        return instance;
    }

    private SelectedMediaManager() {
    }

    public void clear() {
        selectedMedia.clear();
        previewMedia.clear();
        selectionLimit = 1;
    }

    public AlbumMediaResConfig getAlbumConfig() {
        return albumConfig;
    }

    public List<MediaInfoBean> getPreviewMedia() {
        return previewMedia;
    }

    public int getSelectionLimit() {
        return selectionLimit;
    }

    /**
     * Returns the shared list itself, so edits made by the caller change the manager's state.
     */
    public List<MediaInfoBean> getSelectedMedia() {
        return selectedMedia;
    }

    public void setPreviewMedia(List<MediaInfoBean> previewMedia) {
        SelectedMediaManager.previewMedia.clear();
        SelectedMediaManager.previewMedia.addAll(previewMedia);
    }

    public void setSelectionLimit(int selectionLimit) {
        SelectedMediaManager.selectionLimit = selectionLimit;
    }

    /**
     * Copies the given elements into the existing list instead of keeping the caller's list, so
     * references obtained earlier from getSelectedMedia still see the current selection.
     */
    public void setSelectedMedia(List<MediaInfoBean> selectedMedia) {
        SelectedMediaManager.selectedMedia.clear();
        SelectedMediaManager.selectedMedia.addAll(selectedMedia);
    }
}
