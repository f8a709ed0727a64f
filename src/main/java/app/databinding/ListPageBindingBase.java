/*
 * Holds a list page's root, list, loading views and two stubbed states as public final fields
 * filled once by the subclass constructor. The empty and error views are held as stub proxies
 * because those views exist only once inflated.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.common.xray.view.ViewXRayImageTemplate;
import res.AppLayouts;

/**
 * The views of the page by id, for the binding that extends it.
 */
public abstract class ListPageBindingBase extends ViewDataBinding {
    /**
     * ViewStubProxy holds the ViewStub until it is inflated and afterwards gives access to the
     * inflated view or binding.
     */
    @NonNull
    public final ViewStubProxy emptyViewStub;

    @NonNull
    public final ViewStubProxy errorViewStub;

    @NonNull
    public final PullRefreshRecyclerView list;

    @NonNull
    public final FrameLayout loadingProgress;

    @NonNull
    public final ViewXRayImageTemplate loadingSkeleton;

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Parameter order differs from field order, with rootLayout first, so a subclass must pass its
     * views in this order.
     */
    protected ListPageBindingBase(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout rootLayout, ViewStubProxy emptyViewStub, ViewStubProxy errorViewStub, PullRefreshRecyclerView list, FrameLayout loadingProgress, ViewXRayImageTemplate loadingSkeleton) {
        // Takes a local field count for any observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.emptyViewStub = emptyViewStub;
        this.errorViewStub = errorViewStub;
        this.list = list;
        this.loadingProgress = loadingProgress;
        this.loadingSkeleton = loadingSkeleton;
    }

}
