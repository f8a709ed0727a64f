/*
 * Exposes a RecyclerView, a ThemeImageView and two text views of one layout as final fields, set
 * once by the constructor after ViewDataBinding setup.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class RecyclerTextImageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MyTextView captionView;

  @NonNull
  public final ThemeImageView iconView;

  @NonNull
  public final ThemeTextView titleView;

  /**
   * Arguments map to fields by position; each of the four is declared with its own type.
   */
  protected RecyclerTextImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, MyTextView captionView, ThemeImageView iconView,
      ThemeTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.captionView = captionView;
    this.iconView = iconView;
    this.titleView = titleView;
  }
}
