package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Holds the views of an article card for a subclass to fill; each field is assigned once, in the
 * constructor.
 */
public abstract class ArticleCardBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 arrow;

  @NonNull
  public final MyTextView count;

  @NonNull
  public final ThemeLinearLayout container;

  @NonNull
  public final NTESImageView2 icon;

  @NonNull
  public final NTESImageView2 image;

  @NonNull
  public final MyTextView subtitle;

  @NonNull
  public final MyTextView title;

  /**
   * Parameter order differs from field order. Title, subtitle and count share a type, as do arrow,
   * icon and image, so a mixed-up argument compiles but binds the wrong view.
   */
  protected ArticleCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 arrow, ThemeLinearLayout container, MyTextView count, NTESImageView2 icon,
      MyTextView subtitle, MyTextView title, NTESImageView2 image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.container = container;
    this.count = count;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
    this.image = image;
  }
}
