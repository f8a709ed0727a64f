/*
 * Holds a LinearLayout, two text views and a ThemeImageView of one layout as final public fields.
 * A concrete subclass fills them through the protected constructor after ViewDataBinding receives
 * the binding component, root and observed-field count.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ThemeImageTextBinding2 extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final ThemeImageView iconImage;

  @NonNull
  public final MyTextView subtitleText;

  protected ThemeImageTextBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, MyTextView titleText, ThemeImageView iconImage,
      MyTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
  }
}
