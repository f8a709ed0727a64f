/*
 * Holds the views of a list screen that has an empty-or-error state: an EmptyAndErrorView, a
 * divider, a RecyclerView and contentBinding. contentBinding is the nested binding of an included
 * submit panel, and that panel's own views are reached through it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;

public abstract class EmptyStateBinding2 extends ViewDataBinding {
  @NonNull
  public final EmptyAndErrorView emptyView;

  @NonNull
  public final SubmitPanelBinding contentBinding;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerView;

  protected EmptyStateBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyAndErrorView emptyView, SubmitPanelBinding contentBinding, View divider,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.contentBinding = contentBinding;
    this.divider = divider;
    this.recyclerView = recyclerView;
  }
}
