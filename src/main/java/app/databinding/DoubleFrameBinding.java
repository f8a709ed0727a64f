/*
 * Abstract binding that exposes two FrameLayout slots, left and right, with nothing bound to data;
 * the holder of the binding places content into the frames.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DoubleFrameBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout leftContainer;

  @NonNull
  public final FrameLayout rightContainer;

  /**
   * Both parameters share a type, so left and right are told apart only by their position.
   */
  protected DoubleFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout leftContainer, FrameLayout rightContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
  }
}
