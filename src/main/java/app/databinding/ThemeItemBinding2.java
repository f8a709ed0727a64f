/*
 * Holds direct references to a themed image, a themed title text and a themed divider for a data
 * binding whose subclass finds those views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ThemeItemBinding2 extends ViewDataBinding {

  @NonNull
  public final ThemeImageView imageView;

  @NonNull
  public final ThemeTextView titleText;

  @NonNull
  public final ThemeView dividerView;

  /**
   * ViewDataBinding receives the component, root and local field count first; then each of the
   * three views is stored once in its final field.
   */
  protected ThemeItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeImageView imageView, ThemeTextView titleText, ThemeView dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleText = titleText;
    this.dividerView = dividerView;
  }
}
