/*
 * Concrete presenter for the preview screen that only binds an Activity and an AlbumPreviewView
 * through BasePresenter and adds no behavior of its own.
 */
package album.contract;

import android.app.Activity;

import app.album.BasePresenter;

public class AlbumPreviewPresenter extends BasePresenter<AlbumPreviewView> {


    public AlbumPreviewPresenter(Activity activity, AlbumPreviewView playerView) {
        super(activity, playerView);
    }


}
