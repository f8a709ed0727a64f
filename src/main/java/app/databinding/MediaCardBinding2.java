/*
 * An abstract holder for seven views of a card, stored as final public fields that a subclass
 * constructor sets once.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class MediaCardBinding2 extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 badgeImage;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final NTESImageView2 image;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final ThemeView indicator;

  @NonNull
  public final MyTextView subtitle;

  @NonNull
  public final MyTextView title;

  /**
   * Parameter order differs from field order. Title, subtitle and label are all MyTextView, and
   * image and badgeImage are both NTESImageView2, so a swap among them compiles and binds the
   * wrong view. Frame and indicator are the only parameters of their types.
   */
  protected MediaCardBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frame, MyTextView title, NTESImageView2 image, ThemeView indicator,
      MyTextView subtitle, NTESImageView2 badgeImage, MyTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.title = title;
    this.image = image;
    this.indicator = indicator;
    this.subtitle = subtitle;
    this.badgeImage = badgeImage;
    this.label = label;
  }
}
