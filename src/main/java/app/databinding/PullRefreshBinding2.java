/*
 * Holds direct references to a pull-to-refresh list and a placeholder image for a data binding
 * whose subclass finds both views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public abstract class PullRefreshBinding2 extends ViewDataBinding {

  @NonNull
  public final PullRefreshRecyclerView recyclerView;

  @NonNull
  public final NTESImageView2 placeholderImage;

  /**
   * Passes the binding arguments to ViewDataBinding and stores the list and the placeholder once.
   */
  protected PullRefreshBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      PullRefreshRecyclerView recyclerView, NTESImageView2 placeholderImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.placeholderImage = placeholderImage;
  }
}
