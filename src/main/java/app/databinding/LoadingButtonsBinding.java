/*
 * Exposes two loading buttons, an avatar image, a theme view and an action row with three text
 * views as final fields. The layout has no bindable variables, so the caller sets all content
 * through these references.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class LoadingButtonsBinding extends ViewDataBinding {
  @NonNull
  public final LoadingButton confirmButton;

  @NonNull
  public final LoadingButton cancelButton;

  @NonNull
  public final ThemeView themeView;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final MyTextView firstText;

  @NonNull
  public final MyTextView secondText;

  @NonNull
  public final MyTextView thirdText;

  /**
   * Arguments map one to one onto the fields in the listed order. confirmButton and cancelButton
   * share a type, as do the three texts, so a swapped argument would compile but bind the wrong
   * view.
   */
  protected LoadingButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingButton confirmButton, LoadingButton cancelButton, ThemeView themeView,
      NTESImageView2 avatarImage, LinearLayout actionLayout, MyTextView firstText,
      MyTextView secondText, MyTextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.themeView = themeView;
    this.avatarImage = avatarImage;
    this.actionLayout = actionLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
}
