/*
 * Holds typed references to a divider, a LinearLayoutCompat container, a text view and a
 * RatioByWidthLinearLayout, supplied by a subclass that finds them in the layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.ui.RatioByWidthLinearLayout;

public abstract class RatioByWidthBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final MyTextView text;

  @NonNull
  public final RatioByWidthLinearLayout ratioLayout;

  /**
   * Fields are assigned in parameter order; _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected RatioByWidthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, LinearLayoutCompat container, MyTextView text, RatioByWidthLinearLayout ratioLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.container = container;
    this.text = text;
    this.ratioLayout = ratioLayout;
  }
}
