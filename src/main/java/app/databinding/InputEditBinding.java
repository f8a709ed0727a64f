/*
 * Holds the views of an input form: a scroll view, a save button, title, hint and footer texts, an
 * input view and an icon. The protected constructor stores each argument in a public final field,
 * so the views stay fixed for the binding's lifetime.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.InputEditView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class InputEditBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LoadingButton saveButton;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final InputEditView inputView;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final ThemeImageView iconImage;

  @NonNull
  public final MyTextView footerText;

  /**
   * Three parameters are MyTextView, so their order alone decides which view becomes titleText,
   * hintText and footerText.
   */
  protected InputEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView scrollView, LoadingButton saveButton, MyTextView titleText,
      InputEditView inputView, MyTextView hintText, ThemeImageView iconImage,
      MyTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.saveButton = saveButton;
    this.titleText = titleText;
    this.inputView = inputView;
    this.hintText = hintText;
    this.iconImage = iconImage;
    this.footerText = footerText;
  }
}
