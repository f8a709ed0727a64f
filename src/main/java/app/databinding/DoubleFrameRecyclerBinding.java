/*
 * Gives typed access to a layout's two FrameLayouts, left and right, and its RecyclerView; setup
 * is delegated to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DoubleFrameRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * leftFrame and rightFrame share a type, so passing them in swapped order compiles but exchanges
   * the two references.
   */
  protected DoubleFrameRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout leftFrame, FrameLayout rightFrame, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.recyclerView = recyclerView;
  }
}
