/*
 * Exposes a layout's root LinearLayout, image view and text view as final fields. A concrete
 * binding subclass sets them once through the protected constructor. No data is bound at this
 * level.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ImageTextBinding4 extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final NTESImageView2 imageView;

  @NonNull
  public final MyTextView textView;

  protected ImageTextBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, NTESImageView2 imageView, MyTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.textView = textView;
  }
}
