/*
 * Abstract binding base exposing a root LinearLayout, a themed image view and a title text view as
 * public final fields. Each is assigned once from the constructor arguments that a subclass
 * supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ThemeImageTextBinding extends ViewDataBinding {
  @NonNull
  public final ThemeImageView imageView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MyTextView titleText;

  protected ThemeImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, ThemeImageView imageView, MyTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.titleText = titleText;
  }
}
