/*
 * Receives load-start and load-finish events for an immersive list host and does nothing with
 * either event.
 */
package app.list;

import com.netease.newsreader.common.base.list.IListBean;

import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;

public class ListLoadPresenter extends BaseImmersivePresenter<Void> implements ImmersiveContract.LoadContract {

    public ListLoadPresenter(ImmersiveContract.ImmersiveHost host) {
        super(host);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish(IListBean bean, boolean append) {

    }
}
