/*
 * Abstract presenter contract for album lists. It is generic over the item type Data and the view
 * type P. The constructor hands the Activity and the view to BasePresenter, and every operation is
 * left to subclasses.
 */
package album.contract;

import android.app.Activity;

import app.album.AlbumPresenter;
import app.album.BasePresenter;

import java.util.List;

import widget.AlbumWidget;

public abstract class AlbumBasePresenter<Data, P extends AlbumPresenter> extends BasePresenter<P> {

    public AlbumBasePresenter(Activity activity, P playerView) {
        super(activity, playerView);
    }

    public abstract void loadData(AlbumWidget config, int pageSize, int pageNo);

    public abstract void onCountChanged(int state);

    public abstract void onStatusChanged(int state);

    public abstract void setShowCamera(boolean isShow);

    public abstract void setColumnCount(int columnCount);

    /**
     * Receives the loaded items typed as Data, so AlbumPresenter receives AlbumFile lists.
     */
    public abstract void onDataLoaded(List<Data> albumFiles);

    public abstract void setEmpty(boolean isEmpty);

    public abstract void setLoading(boolean isLoading);
}
