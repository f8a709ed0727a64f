/*
 * Abstract binding that holds two ViewStubProxy wrappers and a PullRefreshRecyclerView, with no
 * bindable variables.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public abstract class ViewStubRecyclerBinding extends ViewDataBinding {

  /**
   * The view behind a stub exists only after the stub is inflated; ViewStubProxy.isInflated()
   * tells whether getRoot() has a view yet.
   */
  @NonNull
  public final ViewStubProxy firstStub;

  @NonNull
  public final ViewStubProxy secondStub;

  @NonNull
  public final PullRefreshRecyclerView recyclerView;

  protected ViewStubRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy firstStub, ViewStubProxy secondStub, PullRefreshRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstStub = firstStub;
    this.secondStub = secondStub;
    this.recyclerView = recyclerView;
  }
}
