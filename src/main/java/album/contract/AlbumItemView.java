/*
 * View for AlbumPresenter that adds per-file click, check and clear-all callbacks to the list
 * events of AlbumListView.
 */
package album.contract;

import com.netease.newsreader.common.album.AlbumFile;

public interface AlbumItemView extends AlbumListView {

    void onItemClick(AlbumFile file);

    void onItemChecked(AlbumFile file, boolean isChecked);

    void onItemsCleared();

}
