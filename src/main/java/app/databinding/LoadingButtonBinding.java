/*
 * Holds references to a loading button, its progress bar and three text views. The protected
 * constructor forwards the binding component, root and local field count to ViewDataBinding and
 * stores the five views in parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class LoadingButtonBinding extends ViewDataBinding {
  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MyTextView labelText;

  @NonNull
  public final MyTextView subText;

  @NonNull
  public final MyTextView actionText;

  protected LoadingButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingButton submitButton, ProgressBar progress, MyTextView labelText, MyTextView subText,
      MyTextView actionText) {
    // Assignment is by name, so each field gets its own argument even if the parameter order
    // changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.progress = progress;
    this.labelText = labelText;
    this.subText = subText;
    this.actionText = actionText;
  }
}
