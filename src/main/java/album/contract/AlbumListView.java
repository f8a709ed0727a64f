/*
 * Base list-view callbacks keyed by a position or an int state, plus load-finished and complete
 * notifications, which AlbumItemView extends.
 */
package album.contract;

import app.album.AlbumPresenter;

public interface AlbumListView extends AlbumPresenter {

    void onItemSelected(int position);

    void onItemRemoved(int position);

    void onScroll(int state);

    void onProgress(int state);

    void onLoadFinished();

    void complete();

}
