/*
 * View that AlbumStatePresenter drives, which shows either its content or its empty state.
 */
package album.contract;

import app.album.AlbumPresenter;

public interface AlbumStateView extends AlbumPresenter {


    void showContent();

    void showEmpty();
}
