/*
 * Holds typed references for a list layout: a FrameLayout container, the emptyStub and errorStub
 * ViewStubProxy wrappers, a PullRefreshRecyclerView, a loadingContainer FrameLayout and a
 * ViewXRayImageTemplate. The stubs are wrapped because their views do not exist until inflated.
 * ViewStubProxy lets callers check isInflated and reach the view once it exists. Each reference is
 * stored once after ViewDataBinding receives the binding component, root and observed-field count.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.common.xray.view.ViewXRayImageTemplate;

public abstract class PullRefreshListBinding6 extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ViewStubProxy emptyStub;
    @NonNull
    public final ViewStubProxy errorStub;
    @NonNull
    public final PullRefreshRecyclerView recyclerView;
    @NonNull
    public final FrameLayout loadingContainer;
    @NonNull
    public final ViewXRayImageTemplate xrayTemplate;

    protected PullRefreshListBinding6(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , ViewStubProxy emptyStub
        , ViewStubProxy errorStub
        , PullRefreshRecyclerView recyclerView
        , FrameLayout loadingContainer
        , ViewXRayImageTemplate xrayTemplate
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.emptyStub = emptyStub;
        this.errorStub = errorStub;
        this.recyclerView = recyclerView;
        this.loadingContainer = loadingContainer;
        this.xrayTemplate = xrayTemplate;
    }
}
