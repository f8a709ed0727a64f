/*
 * Abstract binding for an image-with-progress layout that keeps its container, progress bar, two
 * text views and image view. It declares no bindable values or inflate method, so instances come
 * from a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ProgressImageBinding2 extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView subText;

  @NonNull
  public final NTESImageView2 image;

  /**
   * Stores the views in parameter order. titleText and subText share a type, so swapping them
   * would compile but bind the wrong view.
   */
  protected ProgressImageBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ProgressBar progress, MyTextView titleText, MyTextView subText,
      NTESImageView2 image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.progress = progress;
    this.titleText = titleText;
    this.subText = subText;
    this.image = image;
  }
}
