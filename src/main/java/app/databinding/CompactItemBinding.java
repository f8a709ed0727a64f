/*
 * An abstract holder for three views: a ThemeLinearLayout container, an NTESImageView2 image and a
 * MyTextView text. A subclass constructor sets them once as final public fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class CompactItemBinding extends ViewDataBinding {
  @NonNull
  public final ThemeLinearLayout container;

  @NonNull
  public final NTESImageView2 image;

  @NonNull
  public final MyTextView text;

  /**
   * Each argument goes into its own field. The three types all differ, so passing them in the
   * wrong order fails to compile.
   */
  protected CompactItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeLinearLayout container, NTESImageView2 image, MyTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.image = image;
    this.text = text;
  }
}
