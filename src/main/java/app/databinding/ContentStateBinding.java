/*
 * Holds typed references to a layout's nested scroll container, state view, list and text view, so
 * that a subclass can pass them in from its mapped view array. The class stores these references
 * and binds no data.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class ContentStateBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CommonStateView stateView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MyTextView textView;

  protected ContentStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView scrollView, CommonStateView stateView, RecyclerView recyclerView,
      MyTextView textView) {
    // ViewDataBinding uses the local field count to size its table of field observers.
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.stateView = stateView;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }
}
