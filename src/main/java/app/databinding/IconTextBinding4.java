/*
 * An abstract holder that exposes an NTESImageView2 icon and a MyTextView text as final fields,
 * set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class IconTextBinding4 extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 icon;

  @NonNull
  public final MyTextView text;

  /**
   * The two parameters differ in type, so passing them in the wrong order does not compile.
   */
  protected IconTextBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 icon, MyTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.text = text;
  }
}
