/*
 * Holds a pull-to-refresh list layout: a FrameLayout root container, a PullRefreshRecyclerView,
 * and four ViewStubProxy stubs for empty, error, loading and header content.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public abstract class PullRefreshListBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootContainer;

  /**
   * Each stub proxy has no inflated view until its stub is inflated, so the empty, error, loading
   * and header views exist only once something inflates them.
   */
  @NonNull
  public final ViewStubProxy emptyStub;

  @NonNull
  public final ViewStubProxy errorStub;

  @NonNull
  public final PullRefreshRecyclerView recyclerView;

  @NonNull
  public final ViewStubProxy loadingStub;

  @NonNull
  public final ViewStubProxy headerStub;

  protected PullRefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootContainer, ViewStubProxy emptyStub, ViewStubProxy errorStub,
      PullRefreshRecyclerView recyclerView, ViewStubProxy loadingStub, ViewStubProxy headerStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootContainer = rootContainer;
    this.emptyStub = emptyStub;
    this.errorStub = errorStub;
    this.recyclerView = recyclerView;
    this.loadingStub = loadingStub;
    this.headerStub = headerStub;
  }
}
