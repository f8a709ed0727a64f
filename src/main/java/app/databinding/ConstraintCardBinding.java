/*
 * Holds typed references to a card layout's ConstraintLayout, theme image and text view. The
 * protected constructor forwards the binding component, root view and local field count to
 * ViewDataBinding and stores the three views unchanged.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ConstraintCardBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ThemeImageView image;

  @NonNull
  public final MyTextView text;

  protected ConstraintCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, ThemeImageView image, MyTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.image = image;
    this.text = text;
  }
}
