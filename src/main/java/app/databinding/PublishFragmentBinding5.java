/*
 * Abstract base binding that keeps one FrameLayout container from the mapped layout and a
 * @Bindable view-model field that starts null.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.fragment.PublishViewModel;

public abstract class PublishFragmentBinding5 extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  /**
   * Protected, and no setter is declared in this class, so only subclasses can assign it.
   */
  @Bindable
  protected PublishViewModel publishState;

  protected PublishFragmentBinding5(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
