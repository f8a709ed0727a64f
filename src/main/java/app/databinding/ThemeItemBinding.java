/*
 * Keeps final references to a ThemeLinearLayout, a MyTextView and a ThemeImageView from one
 * layout, passed in once by a subclass through the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ThemeItemBinding extends ViewDataBinding {
  @NonNull
  public final ThemeLinearLayout rootLayout;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final ThemeImageView iconImage;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding, which uses it to size its table of
   * observed fields.
   */
  protected ThemeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeLinearLayout rootLayout, MyTextView titleText, ThemeImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
  }
}
