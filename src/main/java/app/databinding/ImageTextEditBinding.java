/*
 * Holds the views of an editing layout with an input field, text labels and hints, two image-text
 * views and a submit button. Each view is passed by position into the protected constructor and
 * kept in a public final field for callers and subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class ImageTextEditBinding extends ViewDataBinding {
  /**
   * Typed as MyTextView, like the labels and hints below.
   */
  @NonNull
  public final MyTextView avatarImage;

  @NonNull
  public final ImageTextView leftImageText;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyEditText inputEdit;

  @NonNull
  public final MyTextView labelOne;

  @NonNull
  public final MyTextView labelTwo;

  @NonNull
  public final ImageTextView rightImageText;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final MyTextView hintOne;

  @NonNull
  public final MyTextView hintTwo;

  /**
   * Six parameters share the MyTextView type and two share ImageTextView, so a swapped argument
   * still compiles; callers must pass views in exactly this order.
   */
  protected ImageTextEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView avatarImage, ImageTextView leftImageText, MyTextView titleText,
      MyEditText inputEdit, MyTextView labelOne, MyTextView labelTwo,
      ImageTextView rightImageText, LoadingButton submitButton, MyTextView hintOne,
      MyTextView hintTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.leftImageText = leftImageText;
    this.titleText = titleText;
    this.inputEdit = inputEdit;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.rightImageText = rightImageText;
    this.submitButton = submitButton;
    this.hintOne = hintOne;
    this.hintTwo = hintTwo;
  }
}
