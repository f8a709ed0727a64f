/*
 * Gives immersive-page presenters a base where every ImmersiveLifecycle callback is a no-op, so a
 * subclass overrides only the callbacks it needs. The constructor stores the host and then builds
 * the model through createModel. Helpers read the player object and the current item's doc id back
 * through that host.
 */
package feed.immersive;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.video.model.VideoPlayer;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.biz.IBizEventContract;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import feed.immersive.ImmersiveContract.ImmersiveHost;
import feed.immersive.ImmersiveContract.ImmersiveLifecycle;

public abstract class BaseImmersivePresenter<P> implements ImmersiveLifecycle {

    @NonNull
    protected ImmersiveHost host;

    private P model;

    public BaseImmersivePresenter(@NonNull ImmersiveHost host) {
        this.host = host;
        // createModel runs inside this constructor, so an override executes before the subclass's
        // own field initializers and must not depend on them.
        model = createModel();
    }

    /**
     * The default creates no model, so model stays null unless a subclass overrides this.
     */
    protected P createModel() {
        return null;
    }

    @Override
    public void onViewReady(@NonNull View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onProgress(long position, long duration) {

    }

    @Override
    public void onEmptyStateChanged(StateViewController state, StateViewController oldState, @NonNull View view) {

    }

    @Override
    public void onViewBound(@Nullable View view) {

    }

    @Override
    public void onBizEvent(IBizEventContract.IEventType eventType, ViewStateProvider extObj) {

    }

    protected VideoPlayer getBizContext() {
        return host.getDataHolder();
    }

    @Nullable
    protected String getDocId2() {
        // Any exception thrown by the host lookup is swallowed and returned as null, the same
        // result as an absent bean, so callers must handle null for both cases.
        try {
            NewsItemBean bean = host.getModel(NewsItemBean.class);
            return bean != null ? bean.getDocid() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
