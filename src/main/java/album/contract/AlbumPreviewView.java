/*
 * View type for AlbumPreviewPresenter that declares nothing beyond app.album.AlbumPresenter.
 */
package album.contract;

import app.album.AlbumPresenter;

public interface AlbumPreviewView extends AlbumPresenter {
}
