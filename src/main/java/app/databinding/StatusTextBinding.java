/*
 * Holds final references to three MyTextView texts and an ImageView icon, stored by the protected
 * constructor after the base ViewDataBinding receives the binding component, root and local field
 * count; nothing reassigns them later.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class StatusTextBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView firstText;

  @NonNull
  public final MyTextView secondText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MyTextView statusText;

  protected StatusTextBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final MyTextView firstText, final MyTextView secondText,
      final ImageView icon, final MyTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.icon = icon;
    this.statusText = statusText;
  }
}
