/*
 * Abstract presenter for an AlbumStateView that switches between content, empty and loading
 * displays. Subclasses react to int state changes and to a loaded AlbumWidget config, and they
 * define what loadState does.
 */
package album.contract;

import android.app.Activity;

import app.album.BasePresenter;

import widget.AlbumWidget;

public abstract class AlbumStatePresenter extends BasePresenter<AlbumStateView> {

    public AlbumStatePresenter(Activity activity, AlbumStateView playerView) {
        super(activity, playerView);
    }

    public abstract void onStateChanged(int state);

    public abstract void onConfigLoaded(AlbumWidget param);

    public abstract void setShowLoading(boolean isShow);

    public abstract void setShowEmpty(boolean isShow);

    public abstract void loadState();
}
