/*
 * Keeps the views of a layout with an ImageView, a cover image, a name input and seven text views
 * for tips, counts and labels. All of them are passed to the protected constructor and held in
 * public final fields for callers and subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ProfileEditBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clean;

  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final MyEditText nameInput;

  @NonNull
  public final MyTextView labelOne;

  @NonNull
  public final MyTextView introduceTip;

  @NonNull
  public final MyTextView numTip;

  @NonNull
  public final MyTextView numTipRight;

  @NonNull
  public final MyTextView labelFive;

  @NonNull
  public final MyTextView tip;

  @NonNull
  public final MyTextView labelSeven;

  /**
   * Seven MyTextView parameters follow one another, so callers must keep this exact order; a swap
   * compiles but puts each text in the wrong view.
   */
  protected ProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView clean, NTESImageView2 coverImage, MyEditText nameInput, MyTextView labelOne,
      MyTextView introduceTip, MyTextView numTip, MyTextView numTipRight, MyTextView labelFive,
      MyTextView tip, MyTextView labelSeven) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clean = clean;
    this.coverImage = coverImage;
    this.nameInput = nameInput;
    this.labelOne = labelOne;
    this.introduceTip = introduceTip;
    this.numTip = numTip;
    this.numTipRight = numTipRight;
    this.labelFive = labelFive;
    this.tip = tip;
    this.labelSeven = labelSeven;
  }
}
