/*
 * Holds direct references to four views of a card layout, a container, title, icon and
 * description, so callers reach them without lookups. A subclass finds the views and passes them
 * in.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class CardItemBinding extends ViewDataBinding {
  @NonNull
  public final ThemeLinearLayout container;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final NTESImageView2 iconImage;

  @NonNull
  public final MyTextView descText;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields a subclass tracks;
   * each view is stored as given.
   */
  protected CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeLinearLayout container, MyTextView titleText, NTESImageView2 iconImage,
      MyTextView descText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.descText = descText;
  }
}
