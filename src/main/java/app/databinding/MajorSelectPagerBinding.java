/*
 * Binds a layout holding one RecyclerView to a MajorViewModel variable named pager. The view is
 * fixed at construction, while the model is set later through setPager, which each concrete
 * subclass implements.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.verify.majorselect.pager.MajorViewModel;

public abstract class MajorSelectPagerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected MajorViewModel mPager;

  protected MajorSelectPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Nullable, so an implementation must handle a cleared model.
   */
  public abstract void setPager(@Nullable MajorViewModel pager);
}
