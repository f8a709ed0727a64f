/*
 * Keeps references to a left image, a right image and their frame container for a two-image
 * layout. They are set once after the base binding is built.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ImagePairBinding extends ViewDataBinding {
  /**
   * The two images differ in type: left is an NTESImageView2 and right is a ThemeImageView. Each
   * therefore offers a different set of methods.
   */
  @NonNull
  public final NTESImageView2 leftImage;

  @NonNull
  public final ThemeImageView rightImage;

  @NonNull
  public final FrameLayout frameContainer;

  protected ImagePairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 leftImage, ThemeImageView rightImage, FrameLayout frameContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.frameContainer = frameContainer;
  }
}
