/*
 * Holds typed references to a shadowed frame container, an image and a label, which a subclass
 * locates and passes to the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.ui.ShadowFrameLayout;

public abstract class ShadowImageBinding extends ViewDataBinding {
  @NonNull
  public final ShadowFrameLayout container;

  @NonNull
  public final NTESImageView2 image;

  @NonNull
  public final MyTextView label;

  /**
   * Each view is stored as given; _localFieldCount goes to ViewDataBinding.
   */
  protected ShadowImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShadowFrameLayout container, NTESImageView2 image, MyTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.image = image;
    this.label = label;
  }
}
