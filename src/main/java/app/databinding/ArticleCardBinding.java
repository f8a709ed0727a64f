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
  public final NTESImageView2 commonActivityBg;

  @NonNull
  public final MyTextView title;

  @NonNull
  public final ThemeLinearLayout container;

  @NonNull
  public final NTESImageView2 image;

  @NonNull
  public final NTESImageView2 commonActivityTg;

  @NonNull
  public final MyTextView subtitle;

  @NonNull
  public final MyTextView commonActivityTagText;

  /**
   * Parameter order differs from field order. The three text views share a type, as do the three
   * image views, so a mixed-up argument compiles but binds the wrong view.
   */
  protected ArticleCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 commonActivityBg, ThemeLinearLayout container, MyTextView title, NTESImageView2 image,
      MyTextView subtitle, MyTextView commonActivityTagText, NTESImageView2 commonActivityTg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonActivityBg = commonActivityBg;
    this.container = container;
    this.title = title;
    this.image = image;
    this.subtitle = subtitle;
    this.commonActivityTagText = commonActivityTagText;
    this.commonActivityTg = commonActivityTg;
  }
}
